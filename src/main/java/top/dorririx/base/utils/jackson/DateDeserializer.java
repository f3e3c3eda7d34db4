/*
 * Jackson deserializer for Date fields: it reads the current token as text and parses it with
 * ThreadSafeDateFormatter, turning a ParseException into an IOException so Jackson reports it as a
 * read failure.
 */
package top.dorririx.base.utils.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * 自定义日期反序列化
 */
public class DateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        try {
            return ThreadSafeDateFormatter.parse(jsonParser.getValueAsString());
        } catch (ParseException e) {
            throw new IOException("Error deserializing date", e);
        }
    }

}
