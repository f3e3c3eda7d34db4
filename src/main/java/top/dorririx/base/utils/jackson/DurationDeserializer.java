/*
 * Jackson deserializer that reads the current token as text and parses it with Duration.parse,
 * which expects ISO-8601 form such as "PT15M" for fifteen minutes; malformed text throws
 * DateTimeParseException.
 */
package top.dorririx.base.utils.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.Duration;

/**
 * 自定义Duration反序列化
 */
public class DurationDeserializer extends JsonDeserializer<Duration> {

    @Override
    public Duration deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException {
        String value = jsonParser.getValueAsString();
        return Duration.parse(value);
    }

}
