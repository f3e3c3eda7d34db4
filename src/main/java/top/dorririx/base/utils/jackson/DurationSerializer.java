package top.dorririx.base.utils.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.time.Duration;

/**
 * 自定义Duration序列化
 */
public class DurationSerializer extends JsonSerializer<Duration> {

    @Override
    public void serialize(Duration value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
        throws IOException {
        // ISO-8601 text such as "PT15M", the form DurationDeserializer parses.
        jsonGenerator.writeString(value.toString());
    }

}
