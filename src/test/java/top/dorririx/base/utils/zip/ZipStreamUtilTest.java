package top.dorririx.base.utils.zip;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class ZipStreamUtilTest {

    @Test
    void transformReplacesOneEntryAndCopiesTheOther() throws Exception {
        byte[] stored = "stored content".getBytes(UTF_8);
        ByteArrayOutputStream source = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(source)) {
            ZipEntry storedEntry = new ZipEntry("stored.txt");
            storedEntry.setMethod(ZipEntry.STORED);
            storedEntry.setSize(stored.length);
            CRC32 crc = new CRC32();
            crc.update(stored);
            storedEntry.setCrc(crc.getValue());
            zos.putNextEntry(storedEntry);
            zos.write(stored);
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("deflated.txt"));
            zos.write("deflated content".getBytes(UTF_8));
            zos.closeEntry();
        }

        ByteArrayOutputStream target = new ByteArrayOutputStream();
        int replaced = ZipStreamUtil.zipEntryCopyStream(target, new ByteArrayInputStream(source.toByteArray()),
            (entry, zis) -> "stored.txt".equals(entry.getName()) ? "new content".getBytes(UTF_8) : null);

        assertEquals(1, replaced);
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(target.toByteArray()))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                entries.put(entry.getName(), ZipStreamUtil.toString(zis, "UTF-8"));
            }
        }
        assertEquals("new content", entries.get("stored.txt"));
        assertEquals("deflated content", entries.get("deflated.txt"));
        assertEquals(2, entries.size());
    }
}
