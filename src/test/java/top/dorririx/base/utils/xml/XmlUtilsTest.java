package top.dorririx.base.utils.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

class XmlUtilsTest {

    @XmlRootElement(name = "mail")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Mail {
        String from;
        int count;
    }

    @Test
    void beanGoesToXmlAndBack() {
        Mail mail = new Mail();
        mail.from = "张三";
        mail.count = 3;
        String xml = XmlUtils.convertToXml(mail);
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
            + "<mail><from>张三</from><count>3</count></mail>", xml);

        Mail back = XmlUtils.convertToJavaBean(xml, Mail.class);
        assertEquals(mail.from, back.from);
        assertEquals(mail.count, back.count);
    }

    @Test
    void malformedXmlGivesNull() {
        assertNull(XmlUtils.convertToJavaBean("<mail><from>x</mail>", Mail.class));
    }
}
