package top.dorririx.base.files.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FileContentTypeEnumTest {

    @Test
    void lookupByExtensionAndType() {
        assertEquals(FileContentTypeEnum.PDF, FileContentTypeEnum.getEnumByExtension("PDF"));
        assertEquals(FileContentTypeEnum.TGZ, FileContentTypeEnum.getEnumByExtension("TAR.GZ"));
        assertEquals(FileContentTypeEnum.UNKNOWN, FileContentTypeEnum.getEnumByExtension("TXT"));
        assertEquals(FileContentTypeEnum.PNG, FileContentTypeEnum.getEnumByType("IMAGE/PNG"));
        assertEquals(FileContentTypeEnum.UNKNOWN, FileContentTypeEnum.getEnumByType("text/plain"));
        assertEquals(FileContentTypeEnum.UNKNOWN, FileContentTypeEnum.getEnumByType(null));
        assertEquals("data:image/png;base64,", FileContentTypeEnum.PNG.getBase64DataUriPrefix());
    }

    @Test
    void existsByTypeOnlyForKnownTypes() {
        assertTrue(FileContentTypeEnum.existsByType("image/png"));
        assertFalse(FileContentTypeEnum.existsByType("text/plain"));
    }

    @Test
    void existsByExtensionOfFileName() {
        assertTrue(FileContentTypeEnum.existsByExtension("report.XLSX"));
        assertFalse(FileContentTypeEnum.existsByExtension("notes.TXT"));
    }
}
