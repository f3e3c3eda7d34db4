/*
 * Copies streams and rewrites zip archives one entry at a time. toString and toByteArray read a
 * whole stream into memory through copyStream, which loops until end of stream without closing
 * either side. zipEntryCopyStream wraps raw streams as zip streams and hands them to
 * zipEntryCopyStreamZip. For each entry, that method either copies the entry as it is or writes
 * the bytes a transform function returns.
 */
package top.dorririx.base.utils.zip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BiFunction;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipStreamUtil {
	/**
	 * An unknown charset name throws UnsupportedEncodingException after the whole stream has been
	 * read.
	 */
	public static String toString(InputStream in,String charsetName) throws IOException {
		try(ByteArrayOutputStream out=new ByteArrayOutputStream()){
			copyStream(out, in);
			return out.toString(charsetName); // 指定编码
		}
	}
	public static String toString(InputStream in) throws IOException {
		try(ByteArrayOutputStream out=new ByteArrayOutputStream()){
			copyStream(out, in);
			// Decodes with the platform default charset, so the result can differ between
			// machines.
			return out.toString(); // 平台默认编码
		}
	}
	public static byte[] toByteArray(InputStream in) throws IOException {
		try(ByteArrayOutputStream out=new ByteArrayOutputStream()){
			copyStream(out, in);
			return out.toByteArray();
		}
	}
	public static void copyStream(OutputStream os,InputStream is) throws IOException {
		copyStream(os, is,0);
	}
	public static void copyStream(OutputStream os,InputStream is,int bufsize) throws IOException {
		// Zero or a negative size selects the default of 4096 bytes; the two-argument overload
		// passes 0 to get it.
		if(bufsize<=0) {
			bufsize=4096;
		}
	    byte[] buf = new byte[bufsize];
	    int len;
	    // Reads until end of stream; both streams stay open and unflushed, as the caller owns
	    // them.
	    while ((len = is.read(buf)) != -1) {
	    	os.write(buf, 0, len);
	    }
	}
	/**
	 * 逐个复制 zip 条目；transform 返回非 null 时用其结果替换条目内容，返回被替换的条目数
	 */
	public static int zipEntryCopyStreamZip(ZipOutputStream zos,ZipInputStream zis,BiFunction<ZipEntry,ZipInputStream,byte[]> transform) throws IOException {
	    ZipEntry se = null;
	    ZipEntry de = null;
	    byte[] dstBytes;
	    int rt=0;
	    // getNextEntry leaves zis at the entry's data. If transform reads that data and then
	    // returns null, the copied entry gets only the bytes it left unread.
	    while((se=zis.getNextEntry())!=null) {
	    	if(null==se) {
	    		continue;
	    	}
    		dstBytes=null;
    		if(null!=transform) {
    			dstBytes=transform.apply(se, zis);
    		}
	    	if(null==dstBytes) {
		    	// The copy keeps name, size, CRC, method and times. The compressed size is cleared
		    	// because output of a DEFLATED entry is compressed again and may differ, and
		    	// ZipOutputStream would reject a size that does not match.
		    	de=new ZipEntry(se);
		    	de.setCompressedSize(-1L);
		        zos.putNextEntry(de);
		        copyStream(zos, zis);
		        zos.closeEntry();
	    	}else {
	    		++rt;
    			// Built from the name alone, so the source's size and CRC, which describe the old
    			// content, do not clash with the new bytes.
    			de = new ZipEntry(se.getName());
    			if(null!=se.getLastModifiedTime()) {
	    			de.setLastModifiedTime(se.getLastModifiedTime());
	    		}
				if(null!=se.getLastAccessTime()) {
	    			de.setLastAccessTime(se.getLastAccessTime());
	    		}
				if(null!=se.getCreationTime()) {
					de.setCreationTime(se.getCreationTime());
	    		}
    			de.setSize(dstBytes.length);
    			int method=se.getMethod();
    			// Any other method value leaves the entry with the ZipOutputStream default.
    			if(method==ZipEntry.STORED||method==ZipEntry.DEFLATED) {
    				de.setMethod(method);
    			}
    			// DEFLATED entries need no sizes in advance; the stream computes the CRC and
    			// compressed size as the data is written.
    			if(method==ZipEntry.STORED) {
    				// STORED 条目写入前必须给出 CRC 和压缩后大小
    				CRC32 crc=new CRC32();
    				crc.update(dstBytes);
    				de.setCrc(crc.getValue());
    				de.setCompressedSize(dstBytes.length);
    			}
    			// Extra field and comment are carried over, so a replaced entry differs from its
    			// source only in content and sizes.
    			de.setExtra(se.getExtra());
		    	de.setComment(se.getComment());
		        zos.putNextEntry(de);
		        zos.write(dstBytes);
		        zos.closeEntry();
	    	}
	    }
	    // Only replaced entries are counted. For example, a three-entry archive in which transform
	    // returns bytes for one entry returns 1.
	    return rt;
	}
	/**
	 * Wraps both raw streams, rewrites every entry through zipEntryCopyStreamZip and returns how
	 * many entries transform replaced.
	 */
	public static int zipEntryCopyStream(OutputStream os,InputStream is,BiFunction<ZipEntry,ZipInputStream,byte[]> transform) throws IOException {
		int rt=0;
		try (ZipInputStream zis = new ZipInputStream(is);){
			// Closing zos writes the archive's central directory and closes os; closing zis then
			// closes is, so neither stream can be used afterwards.
			try (ZipOutputStream zos = new ZipOutputStream(os);){
				rt=zipEntryCopyStreamZip(zos, zis, transform);
		    }
		}
	    return rt;
	}
}
