/*
 * Names two thread pools, each with a pool-name string. hasEnum and getEnum look a constant up by
 * its exact constant name through valueOf, not by the desc string.
 */
package top.dorririx.base.utils.async;

public  enum ThreadPoolNameEnum{
    DEFAULT_POOL_NAME("ttl-async-pool"),
    LOG_POOL_NAME("log-pool");

    private final String desc;

    ThreadPoolNameEnum(String desc) {
        this.desc = desc;
    }

    public static boolean hasEnum(String enumName) {
        try {
            valueOf(enumName);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
    /**
     * Returns null instead of throwing when no constant has exactly this case-sensitive name.
     */
    public static ThreadPoolNameEnum getEnum(String enumName){
        try {
            return valueOf(enumName);
        } catch (IllegalArgumentException ex) {
            return null;
        }

    }


    public String getDesc() {
        return desc;
    }
}
