/*
 * Maps file kinds to an upper-case suffix, a MIME type and two hex signature strings with their
 * lengths, and looks constants up by suffix or MIME type. Lookup by suffix goes through a map
 * built once in the static block. Lookups and existence checks by MIME type, and existence checks
 * by suffix, scan values() in declaration order, so constant order decides which of several
 * matches wins. Unmatched lookups fall back to UNKNOWN rather than null.
 */
package top.dorririx.base.files.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件类型和ContentType
 */
public enum FileContentTypeEnum {
    // 未知类型 会转化为octet-stream
    UNKNOWN("UNKNOWN", "application/octet-stream", "", 0, "", 0),

    // 微软office类
    XLS("XLS", "application/vnd.ms-excel","D0CF11E0A1B11AE1",16,"57006F0072006B0062006F006F006B", 30),
    DOC("DOC", "application/msword","D0CF11E0A1B11AE1",16,"576F72642E446F63756D656E74", 26),
    PPT("PPT", "application/vnd.ms-powerpoint","D0CF11E0A1B11AE1",16,"50006F0077006500720050006F0069006E0074", 38),

    PDF("PDF", "application/pdf","25504446",8,"", 0),
    RAR("RAR", "application/rar","52617221",8,"", 0),

    // 代码类
    XML("XML", "text/xml","3C",2,"", 0),
    SH("SH", "text/x-sh","23212F62696E2F62617368",22,"", 0),

    // 二进制类
    EXE_LINUX("EXE_LINUX", "application/x-msdownload","7F454C46",8,"", 0),
    EXE("EXE", "application/x-msdownload","4D5A",4,"",0),
    DLL("DLL", "application/x-msdownload","",0,"", 0),
    RPM("RPM", "","EDABEEDB",8,"", 0),
    TGZ("TAR.GZ", "application/x-gzip","",0,"", 0),
    GZ("GZ", "application/x-gzip","",0,"", 0),

    // 微软新版office ZIP 结构类
    // [Content_Types].xml _rels/,_rels/.rel docProps/,docProps/app.xml,docProps/core.xml xl/,xl/workbook.xml xl/worksheets/sheet1.xml
    XLSX("XLSX", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet","504B0304140006000800000021",26,"786C2F776F726B626F6F6B2E786D6C", 30),
    DOCX("DOCX", "application/vnd.openxmlformats-officedocument.wordprocessingml.document","504B0304140006000800000021",26,"776F72642F646F63756D656E742E786D6C", 34),
    PPTX("PPTX", "application/vnd.openxmlformats-officedocument.presentationml.presentation","504B0304140006000800000021",26,"7070742F7072657350726F70732E786D6C",34),

    // 移动端 ZIP 结构类，采用 04 为起始
    APK("APK", "application/vnd.android.package-archive","504B0304",8,"416E64726F69644D616E69666573742E786D6C", 38),
    // [Content_Types].xml _rels/,_rels/.rel META-INF/MANIFEST.MF
    JAR("JAR", "","504B0304",8,"4D4554412D494E462F4D414E49464553542E4D46",40),

    // 电子书类
    ODF("ODF", "application/pdf","504B0304",8,"446F635F302F54706C732F54706C5F302F436F6E74656E742E786D6C",56),

    ZIP("ZIP", "application/x-zip-compressed","504B0304",32,"",0),

    // 图片类
    PNG("PNG", "image/png","89504E470D0A1A0A",16,"", 0),
    JPEG("JPEG", "image/jpeg","FFD8FFE0",8,"", 0),
    JPG("JPG", "image/jpeg","FFD8FFE1",8,"", 0),
    GIF_87a("GIF", "image/gif","474946383761",12,"", 0),
    GIF_89a("GIF", "image/gif","474946383961",12,"", 0),
    BMP("BMP", "image/bmp","424D",4,"", 0),
    SVG("SVG", "image/svg+xml","3C3F786D6C2076657273696F6E3D22312E302220656E636D643D225554462D38223F3E",70,"", 0),
    WEBP("WEBP", "image/webp","52494646",8,"", 0),
    TIFF_II("TIFF", "image/tiff","49492A00",8,"", 0),
    TIFF_MM("TIFF", "image/tiff","4D4D002A",8,"", 0),

    // 视频类
    MP4("MP4", "video/mp4","000000",6,"66747970", 8);

    /**
     * 文件类型 字典
     */
    private static Map<String, FileContentTypeEnum> extensionMap = new HashMap<>();
    /**
     * MemeType 字典
     */
    private static Map<String, FileContentTypeEnum> typeMap = new HashMap<>();

    static {
        for (FileContentTypeEnum rEnum : FileContentTypeEnum.values()) {
            // Duplicate keys overwrite, so the last declared constant wins: "GIF" maps to GIF_89a
            // and "TIFF" to TIFF_MM, and in typeMap "image/jpeg" maps to JPG and the empty type to
            // JAR.
            extensionMap.put(rEnum.suffix, rEnum);
            typeMap.put(rEnum.contentType, rEnum);
        }
    }

    // enum 成员变量
    private String suffix;
    private String contentType;
    private String hexHead;
    private int hexHeadLength;
    private String hexFeature;
    private int hexFeatureLength;

    FileContentTypeEnum(String suffix, String contentType, String hexHead, int hexHeadLength, String hexFeature, int hexFeatureLength) {
        this.suffix = suffix;
        this.contentType = contentType;
        this.hexHead = hexHead;
        this.hexHeadLength = hexHeadLength;
        this.hexFeature = hexFeature;
        this.hexFeatureLength = hexFeatureLength;
    }

    /**
     * For PNG this gives "data:image/png;base64,"; constants with an empty content type, such as
     * RPM, give "data:;base64,".
     */
    public String getBase64DataUriPrefix() {
        return "data:" + this.getContentType() + ";base64,";
    }

    /**
     * 根据文件的扩展类型 匹配对应的 `FileContentTypeEnum` 否则为 `UNKNOWN`
     * @param extension 文件扩展类型
     * @return
     */
    public static FileContentTypeEnum getEnumByExtension(String extension){
        // Exact, case-sensitive key match on the suffix, so "XLS" finds XLS but "xls" or ".xls"
        // yield UNKNOWN; TGZ is keyed as "TAR.GZ".
        FileContentTypeEnum em = extensionMap.get(extension);
        if(Objects.isNull(em)){
            return UNKNOWN;
        }
        return em;
    }

    /**
     * 获取对应的文件ContentType 类型
     * @param contentType 媒体类型
     * @return
     */
    public static FileContentTypeEnum getEnumByType(String contentType){
        // Null and empty input both return UNKNOWN here, before the lower-casing below is reached.
        if(StringUtils.isEmpty(contentType)){
            return UNKNOWN;
        }
        for(FileContentTypeEnum rEnum : FileContentTypeEnum.values()){
            // Input is lower-cased before an exact match, and the first constant in declaration
            // order wins, so "IMAGE/JPEG" returns JPEG rather than JPG and "application/pdf"
            // returns PDF rather than ODF.
            if(contentType.toLowerCase().equals(rEnum.getContentType())){
                return rEnum;
            }
        }
        return UNKNOWN;
    }

    /**
     * 已经存在
     * @param contentType
     * @return
     */
    public static boolean existsByType(String contentType){
        boolean exist = false;
        for(FileContentTypeEnum enumValue : FileContentTypeEnum.values()){
            // RPM 与 JAR 的 ContentType 为空，空串是任何字符串的前缀，需跳过
            if(StringUtils.isNotEmpty(enumValue.getContentType()) && contentType.startsWith(enumValue.getContentType())){
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * 已经存在
     * @param extension
     * @return
     */
    public static boolean existsByExtension(String extension){
        boolean exist = false;
        for(FileContentTypeEnum enumValue : FileContentTypeEnum.values()){
            // Case-sensitive suffix test on the whole name, so "BACKUP.TAR.GZ" matches TGZ while
            // "report.pdf" matches nothing; extension must be non-null.
            if(extension.endsWith(enumValue.getSuffix())){
                exist = true;
                break;
            }
        }
        return exist;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        // For example, PNG prints as "PNG.image/png".
        return suffix + "." + contentType;
    }
}
