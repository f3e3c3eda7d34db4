/*
 * Supplies fresh empty defaults, such as an empty stream, a zero-length array, empty and
 * single-space strings and a small HashMap, which IOStreamUtils uses in place of null. main only
 * prints the media type Spring resolves for a file name.
 */
package top.dorririx.base.utils.basic;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Optional;

import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;

@SuppressWarnings("all")
public class InitObjectUtils {
    public static InputStream initInputStream(){
        return new ByteArrayInputStream("".getBytes());
    }

    public static byte[] initBytes(){
        return new byte[0];
    }

    public static String initString(){return "";}

    public static String initBlankString(){return " ";}

    public static HashMap<Object,Object> initMap(){
        // Each call returns a new mutable map with initial capacity 3, so callers can modify it
        // without affecting one another.
        return new HashMap<>(3);
    }

    public static void main(String[] args) {
        // MediaTypeFactory guesses the type from the file extension; an unknown extension gives an
        // empty Optional, so the result falls back to application/octet-stream.
        Optional<MediaType> optional = MediaTypeFactory.getMediaType("filePath.gz");
        MediaType mediaType = optional.orElse(MediaType.APPLICATION_OCTET_STREAM);
        System.out.println(mediaType.toString());
    }
}
