/*
 * Declares only a logger; the class has no methods.
 */
package top.dorririx.base.utils.basic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnvUtils {
    private static Logger log = LoggerFactory.getLogger(EnvUtils.class);
}
