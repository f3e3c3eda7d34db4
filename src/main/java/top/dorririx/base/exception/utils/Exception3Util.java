/*
 * Shortens exception output by walking a throwable's cause chain, as returned by
 * ExceptionUtils.getThrowableList, outermost first. getSmartStackTrace prints each throwable's own
 * section of its stack-frame text, keeping header lines and only those frames whose text contains
 * the root package. getSmartCause and getSmartMessage instead print one toString or getMessage per
 * throwable, each wrapped in line separators.
 */
package top.dorririx.base.exception.utils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实现Exception的简化输出
 */
public class Exception3Util extends ExceptionUtils{
    private static final Logger log = LoggerFactory.getLogger(Exception3Util.class);

    /**
     * Fallback root package; matching is a plain substring test, so any frame line that mentions
     * it anywhere is kept.
     */
    private static String ROOT_PACKAGE = "top.dorririx";

    /**
     * Frame lines from getStackFrames start with a tab and then "at"; lines without it, such as
     * the exception header or "... N more", are kept unfiltered.
     */
    private static String PREFIX = "\tat";

    private static final String NEW_LINE=System.lineSeparator();

    public static String getSmartStackTrace(Throwable throwable) {
        return getSmartStackTrace(throwable,null);
    }

    public static String getSmartStackTrace(Throwable throwable,String rootPackage) {
        if(StringUtils.isEmpty(rootPackage)) {
            rootPackage=ROOT_PACKAGE;
        }
        List<Throwable> throwableList=getThrowableList(throwable);
        StringBuffer sb= new StringBuffer(128);
        for(Throwable th:throwableList) {
            String[] stackFrames=getStackFrames(th);
            for(String sf:stackFrames) {
                // 只取本异常自身的部分，Caused by 之后的段落由列表中的下一个异常输出
                if(sf.startsWith("Caused by:")) {
                    break;
                }
                // 非堆栈帧行原样保留，堆栈帧只保留根包下的
                if(!sf.startsWith(PREFIX)) {
                    sb.append(sf).append(NEW_LINE);
                }else if(sf.contains(rootPackage)) {
                    sb.append(sf).append(NEW_LINE);
                }
            }
        }
        return sb.toString();
    }

    public static String getSmartCause(Throwable throwable) {
        List<Throwable> throwableList=getThrowableList(throwable);
        StringBuffer sb= new StringBuffer(32);
        for(Throwable th:throwableList) {
            sb.append(NEW_LINE).append(th.toString()).append(NEW_LINE);
        }
        return sb.toString();
    }

    public static String getSmartMessage(Throwable throwable) {
        List<Throwable> throwableList=getThrowableList(throwable);
        StringBuffer sb= new StringBuffer(32);
        for(Throwable th:throwableList) {
            // A null message is appended as the text "null".
            sb.append(NEW_LINE).append(th.getMessage()).append(NEW_LINE);
        }
        return sb.toString();
    }

}
