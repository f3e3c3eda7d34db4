/*
 * Tests whether something is listening on ip:port by attempting a TCP connection with a one-second
 * timeout. The socket is closed whether or not the connection succeeds.
 */
package top.dorririx.base.utils.basic;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/*
 * 端口工具类
 **/
@SuppressWarnings("all")
public class PortUtils {
    /**
     * 检查指定地址的端口是否已被占用（能否在1秒内连接成功）
     * @param ip  IP
     * @param port  端口号
     * @return boolean
     */
    public static boolean alreadyPortInUse(String ip, int port){
        try(Socket socket = new Socket()){
            /**
             * 从主机名或IP地址和端口号创建套接字地址。
             */
            InetSocketAddress inetSocketAddress = new InetSocketAddress(ip,port);
            socket.connect(inetSocketAddress,1000);
            return true;
        }
        catch(IOException e){
            // Any IOException counts as not in use, including a refused connection, a timeout or
            // an unresolvable host.
            return false;
        }
    }
}
