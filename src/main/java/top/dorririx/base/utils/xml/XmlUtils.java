/*
 * Marshals JAXB-annotated objects to XML strings and unmarshals XML strings back into objects,
 * logging the input or output at info level. Each call builds a fresh JAXBContext, and failures
 * are logged and reported as a null result rather than thrown. Unmarshalling reads through a StAX
 * reader with external entity support switched off. The shared SAX factory, configured once in the
 * static block, backs the well-formedness check.
 */
package top.dorririx.base.utils.xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlUtils {
    private static final Logger log =
            LoggerFactory.getLogger(XmlUtils.class);
    private static final SAXParserFactory SPF = SAXParserFactory.newInstance();

    // 禁止加载外部实体和外部DTD
    static {
        try {
            SPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            SPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SPF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException | SAXException e) {
            log.warn("SAXParserFactory feature not supported:", e);
        }
    }

    public static String convertToXml(Object obj) {
        // obj.getClass() runs before any try block, so a null obj throws NullPointerException here
        // instead of producing a null result.
        return convertToXml(obj, "UTF-8", obj.getClass());
    }

    public static String convertToXml(Object obj, Class clazz) {
        return convertToXml(obj, "UTF-8", clazz);
    }

    public static String convertToXml(Object obj, String encoding) {
        return convertToXml(obj, encoding, obj.getClass());
    }

    public static String convertToXml(Object obj, String encoding, Class clazz) {
        String result = null;
        try {
            // Binding both the runtime class and clazz lets the marshaller handle types that the
            // class of obj does not reference on its own.
            JAXBContext context = JAXBContext.newInstance(obj.getClass(), clazz);
            Marshaller marshaller = context.createMarshaller();
            // 不换行缩进
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
            StringWriter writer = new StringWriter();
            marshaller.marshal(obj, writer);
            result = writer.toString();
            log.info("toXML:[{}]", result);
        } catch (Exception e) {
            log.error("JavaBean转换成XML失败:", e);
        }
        return result;
    }

    public static <T> T convertToJavaBean(String xml, Class<T> c) {
        log.info("fromXML:[{}]", xml);
        T t = null;
        try {
            JAXBContext context = JAXBContext.newInstance(c);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // A null xml makes the StringReader throw NullPointerException, which the catch turns
            // into a null result. The cast is unchecked, so a root of another type surfaces later
            // as a ClassCastException at the caller.
            t = (T) unmarshaller.unmarshal(createSafeReader(xml));
        } catch (Exception e) {
            log.error("XML转换成JavaBean失败:", e);
        }
        return t;
    }

    public static <T> T convertToJavaBean(String xml, Class<T> c, Class clazz) {
        log.info("fromXML:[{}]", xml);
        T t = null;
        try {
            // Works the same as the overload above, with clazz added to the context for extra
            // bound types.
            JAXBContext context = JAXBContext.newInstance(c, clazz);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            t = (T) unmarshaller.unmarshal(createSafeReader(xml));
        } catch (Exception e) {
            log.error("XML转换成JavaBean失败:", e);
        }
        return t;
    }

    // 不解析外部实体的读取器
    private static XMLStreamReader createSafeReader(String xml) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newFactory();
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        return factory.createXMLStreamReader(new StringReader(xml));
    }

    /**
     * Returns true only when the text parses as well-formed XML; DefaultHandler ignores all
     * content, so only syntax errors make it fail. A new SAXParser is taken from the shared
     * factory on each call, and null or blank input returns false without parsing.
     */
    private static boolean isValidXml(final String xmlStr) {
        if (xmlStr == null || xmlStr.trim().isEmpty()) {
            return false;
        }

        try {
            SAXParser saxParser = SPF.newSAXParser();
            try (StringReader reader = new StringReader(xmlStr)) {
                saxParser.parse(new InputSource(reader), new DefaultHandler());
            }
            return true;
        } catch (SAXException | ParserConfigurationException | IOException e) {
            return false;
        }
    }

    public static void main(String[] args) {


        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mail-config><head><systemType>ccp</systemType><systemCode1>222</systemCode1></head><mails><mail><isOneTest>true</isOneTest><mialfrom>from11</mialfrom><mailto>to11</mailto><mailcc>cc11</mailcc><mailbcc>bcc11</mailbcc><mailBody id='zh'><testCode1>testcode1-zh</testCode1><testCode2>testcode2-zh</testCode2><testCode3>testcode3-zh</testCode3></mailBody><mailBody id=\"en\"><testCode1>testcode1-en</testCode1><testCode2>testcode2-en</testCode2><testCode3>testcode3-en</testCode3></mailBody></mail></mails></mail-config>";
    }


}
