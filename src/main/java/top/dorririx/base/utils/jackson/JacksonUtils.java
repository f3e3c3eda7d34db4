/*
 * Wraps one statically configured Jackson ObjectMapper in static helpers that convert between JSON
 * strings, JsonNode trees, POJOs, maps and lists. The static block sets up the time formats, the
 * custom serializer pairs and the mapper features once, at class load. Every helper then reads
 * through that same mapper, and getInstance hands out a copy for callers who want different
 * settings. Most helpers catch Jackson failures, log the input and message, and return false, null
 * or an empty string instead of throwing, so callers must check the result rather than catch
 * exceptions.
 */
package top.dorririx.base.utils.jackson;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalTimeSerializer;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JacksonUtils {
    private static Logger log = LoggerFactory.getLogger(JacksonUtils.class);
    /**
     * All configuration happens in the static initializer, before any helper can run, so
     * concurrent callers only read this mapper, which Jackson supports once it is configured.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    static{

        // java.time.LocalDateTime / LocalTime 与json互转
        JavaTimeModule timeModule = new JavaTimeModule();
        // LocalDateTime uses a space between date and time and whole seconds only, so text with
        // the ISO 'T' separator does not match this pattern, and fractional seconds are not
        // written.
        timeModule.addSerializer(
            LocalDateTime.class,
            new LocalDateTimeSerializer(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        );
        timeModule.addDeserializer(
            LocalDateTime.class,
            new LocalDateTimeDeserializer(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        );
        // LocalTime likewise uses HH:mm:ss, so any nanoseconds are dropped when written.
        timeModule.addSerializer(
            LocalTime.class,
            new LocalTimeSerializer(DateTimeFormatter.ofPattern("HH:mm:ss"))
        );
        timeModule.addDeserializer(
            LocalTime.class,
            new LocalTimeDeserializer(DateTimeFormatter.ofPattern("HH:mm:ss"))
        );

        // Long and long are written as JSON strings by ToStringSerializer, so 123 becomes "123",
        // and LongDeserializer reads either form back; values beyond 2^53, which a JavaScript
        // number cannot hold exactly, survive as text.
        SimpleModule simpleModule = new SimpleModule();
        simpleModule.addSerializer(Date.class, new DateSerializer());
        simpleModule.addDeserializer(Date.class, new DateDeserializer());
        simpleModule.addSerializer(Duration.class, new DurationSerializer());
        simpleModule.addDeserializer(Duration.class, new DurationDeserializer());
        simpleModule.addSerializer(Long.class, ToStringSerializer.instance);
        simpleModule.addDeserializer(Long.class, new LongDeserializer());
        simpleModule.addSerializer(long.class, ToStringSerializer.instance);
        simpleModule.addDeserializer(long.class, new LongDeserializer());

        // Visibility ANY lets fields, getters, setters and creators of any access level be
        // detected, so private fields are written even without getters; Include.ALWAYS writes null
        // properties. Properties come out in alphabetical order, while map entries keep their own
        // order. Parsing accepts unquoted field names and comments but rejects single quotes, and
        // floats read into untyped targets such as Map or JsonNode become BigDecimal. A transient
        // field drops the whole property, getter included.
        OBJECT_MAPPER.setVisibility(
                PropertyAccessor.ALL, 
                JsonAutoDetect.Visibility.ANY
            ).setDefaultPropertyInclusion(
                JsonInclude.Include.ALWAYS)
                .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS,false)//关闭把日期格式变成时间戳
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS,false)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false)//忽略未知属性
                .configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,true)
                .configure(JsonParser.Feature.ALLOW_COMMENTS,true)
                .configure(SerializationFeature.WRITE_CHAR_ARRAYS_AS_JSON_ARRAYS,false)
                .configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING,false)
                .configure(SerializationFeature.WRITE_ENUMS_USING_INDEX,false)
                .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,false)
                .configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES,false)
                .configure(MapperFeature.PROPAGATE_TRANSIENT_MARKER,true)
                .configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS,true)
                .configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY,true)
                .configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS,false)
                .configure(SerializationFeature.INDENT_OUTPUT,false)
                .configure(SerializationFeature.WRAP_ROOT_VALUE,false)
                .registerModule(simpleModule)
                .registerModule(timeModule)
                .registerModule(new Jdk8Module())
                .registerModule(new ParameterNamesModule());
    }

    /**
     * 取得  ObjectMapper 的副本
     */
    public static ObjectMapper getInstance(){
        // The copy carries over these settings and registered modules, so a caller can change
        // features on it without affecting the shared mapper.
        return OBJECT_MAPPER.copy();
    }


    /**
     * 判断是否是json字符串
     */
    public static boolean isJsonString(final String jsonString){
        // Null and "" return false without logging anything.
        if(StringUtils.isEmpty(jsonString)){
            return false;
        }
        try {
            // readTree accepts any JSON value, so "123" and "true" also count as JSON. Blank input
            // (a missing node) and text after the value do not. The full input is logged on failure.
            JsonNode node = OBJECT_MAPPER.reader().with(DeserializationFeature.FAIL_ON_TRAILING_TOKENS).readTree(jsonString);
            return !node.isMissingNode();
        } catch (JsonProcessingException ex) {
            log.warn("字符串-->[{}]不满足json格式,{}",jsonString,ex.getMessage());
            return false;
        }
    }

    /**
     * JsonNode转为pojo
     * @param clazz pojo的Class
     */
    public static<T> T  jsonNodeToPojo(final JsonNode jsonNode, final Class<T> clazz){
        // Stays null when conversion fails, so null means either a failed mapping or a JSON null
        // node.
        T obj = null;

        try {
            obj = OBJECT_MAPPER.treeToValue(jsonNode, clazz);
        } catch (JsonProcessingException ex) {
            log.warn("JsonNode-->[{}]转对象失败,{}",jsonNode,ex.getMessage());
        }

        return obj;
    }


    /**
     * pojo转为JsonNode
     * @param obj 对象
     */
    public static JsonNode pojoToJsonNode(final Object obj){

        // Nothing is caught here; valueToTree throws IllegalArgumentException on failure, and the
        // custom serializers apply, so a Long field becomes a text node.
        return OBJECT_MAPPER.valueToTree(obj);
    }

    /**
     * JsonNode转String
     */
    public static String jsonNodeToString(final JsonNode jsonNode){
        // Uses JsonNode's own toString rather than OBJECT_MAPPER, and a null argument throws
        // NullPointerException.
        return jsonNode.toString();
    }

    /**
     * 字符串转JsonNode
     */
    public static JsonNode stringToJsonNode(final String jsonString){
        JsonNode jn = null;

        // The input is parsed twice, once to validate and once here; whatever isJsonString rejects
        // yields null. A scalar passes too: "123" gives a numeric node, not an object.
        if(isJsonString(jsonString)){
            try {
                jn = OBJECT_MAPPER.readTree(jsonString);
            } catch (JsonProcessingException e) {
                log.warn("字符串-->[{}]解析失败,{}",jsonString,e.getMessage());
            } catch (IOException e) {
                log.warn("字符串-->[{}]解析失败,{}",jsonString,e.getMessage());
            }
        }

        return jn;
    }

    /**
     * 对象转pojo
     */
    public static <T> T objToPojo(final Object obj, final Class<T> clazz){
        // Converts in memory without a string, so the Long-as-string rule and the formats above
        // apply on both sides; a mismatch throws IllegalArgumentException instead of returning
        // null.
        return OBJECT_MAPPER.convertValue(obj, clazz);
    }

    /**
     * 序列化
     * @param obj 对象
     */
    public static String toJSON(final Object obj){
        // Null gives "" rather than "null", the same value a failed serialization returns.
        if(Objects.isNull(obj)){
            return "";
        }

        // A String is returned unquoted: abc stays abc rather than "abc" with quotes, matching the
        // String shortcut in toPOJO.
        if (obj instanceof String){
            return obj.toString();
        }

        try {
            return OBJECT_MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException ex) {
            log.error("JacksonUtils.toJSON-->[{}]序列化失败,{}",obj,ex.getMessage());
            return "";
        }
    }

    /**
     * 反序列化 （POJO）
     * @param jsonString  JSON字符串
     * @param clazz 类型
     */

    public static <T> T toPOJO(final String jsonString, final Class<T> clazz){
        // Empty input and a null class both give null, the same as a failed parse.
        if (StringUtils.isEmpty(jsonString)){
            return null;
        }

        if(Objects.isNull(clazz)){
            return null;
        }

        // Only String.class takes this path, returning the input unchanged, so
        // toPOJO(toJSON("abc"), String.class) gives back "abc".
        if ("java.lang.String".equals(clazz.getTypeName())){
            return (T)jsonString;
        }

        try{
            // Unknown properties are ignored by the mapper settings, so JSON of the wrong shape
            // can yield a POJO with its fields left at their defaults instead of failing.
            return OBJECT_MAPPER.readValue(jsonString,clazz);
        } catch (JsonParseException ex) {
            // JsonParseException and JsonMappingException are IOException subtypes, so they must
            // come first to compile; all three branches log the same message.
            log.error("JacksonUtils.toPOJO-->[{}]反序列化失败,{}",jsonString,ex.getMessage());
        } catch (JsonMappingException ex) {
            log.error("JacksonUtils.toPOJO-->[{}]反序列化失败,{}",jsonString,ex.getMessage());
        } catch (IOException ex) {
            log.error("JacksonUtils.toPOJO-->[{}]反序列化失败,{}",jsonString,ex.getMessage());
        }

        return null;
    }

    /**
     * 反序列化 （MAP）
     * 未指定类型时键值均为String；只指定一个类型时键为String，该类型为值类型
     * @param jsonString JSON字符串
     * @param clazz 类型
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> toMAP(final String jsonString, final Class<?>... clazz){
        // Empty input or a null array returns a new empty HashMap, but a parse failure returns
        // null.
        if (StringUtils.isEmpty(jsonString)){
            return new HashMap<>();
        }

        if(Objects.isNull(clazz)){
            return new HashMap<>();
        }

        JavaType  javaType = null;

        // No classes gives HashMap<String,String>; one class C gives HashMap<String,C>, so
        // toMAP(s, Integer.class) reads {"a":1} with "a" mapped to 1; two classes are used as key
        // and value types in that order.
        if (clazz.length == 0) {
            javaType = getCollectionType(HashMap.class, String.class, String.class);
        } else if (clazz.length == 1) {
            Class<?>[] newClazz = {String.class, clazz[0]};
            javaType = getCollectionType(HashMap.class, newClazz);
        } else {
            javaType = getCollectionType(HashMap.class, clazz);
        }

        Map<K, V> map = null;
        try {
            // K and V are not checked against the classes passed, so the caller's declared map
            // type must match them.
            map = OBJECT_MAPPER.readValue(jsonString, javaType);
        } catch (JsonParseException e) {
            log.warn("jsonString-->[{}]转换Map失败[{}],{}", new Object[]{jsonString, clazz, e.getMessage()});
        } catch (JsonMappingException e) {
            log.warn("jsonString-->[{}]转换Map失败[{}],{}", new Object[]{jsonString, clazz, e.getMessage()});
        } catch (IOException e) {
            log.warn("jsonString-->[{}]转换Map失败[{}],{}", new Object[]{jsonString, clazz, e.getMessage()});
        }

        return map;
    }

    /**
     * 反序列化  (MAP)
     * 当存在复杂类型时，可使用此方法
     *   TypeReference<Map<String,Organization>> typeRef= new TypeReference< Map<String,Organization>>() {};
     * @param tr  TypeReference
     */
    public static <K, V> Map<K, V> toMAP(final String jsonString, final TypeReference<Map<K, V>> tr){
        // Suited to value types that are themselves generic, which a Class argument cannot
        // express; empty input gives an empty map, failure gives null.
        if (StringUtils.isEmpty(jsonString)){
            return new HashMap<>();
        }

        Map<K, V> map = null;
        try {
            map = OBJECT_MAPPER.readValue(jsonString, tr);
        } catch (JsonParseException e) {
            log.warn("jsonString-->[{}]转换Map失败[{}],{}", new Object[]{jsonString, tr.getType(), e.getMessage()});
        } catch (JsonMappingException e) {
            log.warn("jsonString-->[{}]转换Map失败[{}],{}", new Object[]{jsonString, tr.getType(), e.getMessage()});
        } catch (IOException e) {
            log.warn("jsonString-->[{}]转换Map失败[{}],{}", new Object[]{jsonString, tr.getType(), e.getMessage()});
        }

        return map;
    }

    /**
     * 反序列化 （ARRAY）
     * 利用泛型对集合进行约束
     * @param jsonString JSON字符串
     * @param clazz POJO类型数组
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toLIST(final String jsonString, final Class<T>... clazz){
        // Same contract as toMAP: empty input or a null array gives a new empty list, a parse
        // failure gives null.
        if (StringUtils.isEmpty(jsonString)){
            return new ArrayList<>();
        }

        if(Objects.isNull(clazz)){
            return new ArrayList<>();
        }

        JavaType  javaType = null;

        // No class yields ArrayList<String>; ArrayList takes one type argument, so exactly one
        // class fits the other branch.
        if (clazz.length == 0) {
            javaType = getCollectionType(ArrayList.class, String.class);
        } else {
            javaType = getCollectionType(ArrayList.class, clazz);
        }

        List<T> lst = null;
        try {
            // ACCEPT_SINGLE_VALUE_AS_ARRAY is off, so a lone object such as {"a":1} fails here and
            // the method returns null.
            lst = OBJECT_MAPPER.readValue(jsonString, javaType);
        } catch (JsonParseException e) {
            log.warn("jsonString-->[{}]转换List失败[{}],{}", new Object[]{jsonString, clazz, e.getMessage()});
        } catch (JsonMappingException e) {
            log.warn("jsonString-->[{}]转换List失败[{}],{}", new Object[]{jsonString, clazz, e.getMessage()});
        } catch (IOException e) {
            log.warn("jsonString-->[{}]转换List失败[{}],{}", new Object[]{jsonString, clazz, e.getMessage()});
        }

        return lst;
    }


    /**
     * 反序列化  （ARRAY）
     * 当存在复杂类型时，可使用此方法
     *    TypeReference<List<AppInfoDTO>> lstTr = new TypeReference<List<AppInfoDTO>>(){};
     * @param jsonString  JSON字符串
     * @param tr  TypeReference
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toLIST(final String jsonString, final TypeReference<List<T>> tr){
        // Empty input gives an empty list and a failure gives null, as in the Class overload.
        if (StringUtils.isEmpty(jsonString)){
            return new ArrayList<>();
        }

        List<T> lst = null;
        try {
            lst = OBJECT_MAPPER.readValue(jsonString, tr);
        } catch (JsonParseException e) {
            log.warn("jsonString-->[{}]转换List失败[{}],{}", new Object[]{jsonString, tr.getType(), e.getMessage()});
        } catch (JsonMappingException e) {
            log.warn("jsonString-->[{}]转换List失败[{}],{}", new Object[]{jsonString, tr.getType(), e.getMessage()});
        } catch (IOException e) {
            log.warn("jsonString-->[{}]转换List失败[{}],{}", new Object[]{jsonString, tr.getType(), e.getMessage()});
        }

        return lst;
    }

    /**
     * 获取泛型的Collection Type
     * @param collectionClass 泛型的Collection
     * @param elementClasses  元素类
     * @return  JavaType Java类型
     */
    public static JavaType getCollectionType(final Class<?>  collectionClass, final Class<?>... elementClasses) {
        // The number of element classes must equal the collection's type parameters:
        // (HashMap.class, String.class, Integer.class) builds HashMap<String,Integer>, while a
        // wrong count makes the type factory throw IllegalArgumentException.
        return OBJECT_MAPPER.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }

    /**
     * Logs false for null and true for a one-element array holding an object.
     */
    public static void main(String[] args) {
        log.info("是否json格式:{}",isJsonString(null));
        log.info("是否json格式:{}",isJsonString("[{\"dingdian\":\"AA\"}]"));
    }
}
