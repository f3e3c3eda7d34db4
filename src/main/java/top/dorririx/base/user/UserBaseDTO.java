/*
 * Carries the basic identity of a resolved user: ids, certificate details, organisation and roles.
 * Each setter returns this, so a user can be built in one chained expression. The class is not
 * final, so it can be subclassed, and UserContextHolder.getUserType reports the stored object by
 * its simple class name.
 */
package top.dorririx.base.user;

public class UserBaseDTO {


    /**
     * 用户id
     */
    private String userId;
    /**
     * 账户
     */
    private String account;
    /**
     * 名称
     */
    private String name;
    /**
     * 证件号码
     */
    private String certNo;

    /**
     * 证件类型
     */
    private String certType;

    /**
     * 机构编码
     */
    private String orgCode;
    /**
     * 机构名称
     */
    private String orgName;

    /**
     * Null until set; setRoles stores the caller's array and getRoles returns that same array, so
     * changes made by either side are shared.
     */
    private String [] roles;

    public String getUserId() {
        return userId;
    }

    /**
     * Returning this lets calls chain, for example new UserBaseDTO().setUserId(id).setName(name).
     */
    public UserBaseDTO setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public UserBaseDTO setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getName() {
        return name;
    }

    public UserBaseDTO setName(String name) {
        this.name = name;
        return this;
    }

    public String getCertNo() {
        return certNo;
    }

    public UserBaseDTO setCertNo(String certNo) {
        this.certNo = certNo;
        return this;
    }

    public String getCertType() {
        return certType;
    }

    public UserBaseDTO setCertType(String certType) {
        this.certType = certType;
        return this;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public UserBaseDTO setOrgCode(String orgCode) {
        this.orgCode = orgCode;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public UserBaseDTO setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public String[] getRoles() {
        return roles;
    }

    public UserBaseDTO setRoles(String[] roles) {
        this.roles = roles;
        return this;
    }
}
