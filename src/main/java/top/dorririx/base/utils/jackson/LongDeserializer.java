/*
 * Reads Long values for the JacksonUtils mapper by parsing the current token's text, so both the
 * quoted form ToStringSerializer writes and a plain JSON number are accepted.
 */
package top.dorririx.base.utils.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class LongDeserializer extends JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        if (p.hasToken(JsonToken.VALUE_NULL)) {
            return null;
        }
        String text = p.getText();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            // Text such as "12a" or "1.5" fails parseLong and surfaces as a Jackson format error,
            // not a NumberFormatException.
            throw ctxt.weirdStringException(text, Long.class, "Failed to convert String to Long.");
        }
    }
}
