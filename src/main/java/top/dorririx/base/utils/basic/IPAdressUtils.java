/*
 * Finds this host's IPv4 and MAC addresses by walking the network interfaces. Interfaces are
 * skipped when loopback, virtual, down, or when their display name matches a common virtualization
 * adapter. Both list methods grow an array by doubling from 10, fall back to
 * InetAddress.getLocalHost() when nothing qualifies, and trim the array to the filled count.
 * getLocalIPV4 and getLocalMac take the last entry of those lists. isValidMacAddress matches a
 * configured MAC against the MAC list. Failures are printed to standard output and produce shorter
 * or empty results instead of exceptions.
 */
package top.dorririx.base.utils.basic;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class IPAdressUtils {
    /**
     * @Title: getLocalInetAddressList
     * @Description: 获取本机正在使用的ip地址 纯IP类型
     *
     * @return: InetAddress[]
     */
    public static InetAddress[] getLocalInetAddressList() {
        // 动态数组的初始大小
        int initialCapacity = 10;
        // The array may hold unused slots; count is the number actually filled, and only the first
        // count entries are meaningful.
        InetAddress[] inetAddresses = new InetAddress[initialCapacity];
        int count = 0;
        try {
            Enumeration<NetworkInterface> netIFaces = NetworkInterface.getNetworkInterfaces();
            while (netIFaces.hasMoreElements()) {
                NetworkInterface iface = netIFaces.nextElement();
                // 过滤掉回环接口和虚拟接口
                if (!iface.isLoopback() && !iface.isVirtual() && iface.isUp() && !isVirtualInterface(iface.getDisplayName())) {
                    Enumeration<InetAddress> inetAddrs = iface.getInetAddresses();
                    while (inetAddrs.hasMoreElements()) {
                        InetAddress inetAddr = inetAddrs.nextElement();
                        // 仅添加IPv4地址，跳过回环地址
                        if (inetAddr instanceof Inet4Address && !inetAddr.isLoopbackAddress()) {
                            // Doubles capacity when full: the eleventh address copies the 10 slots
                            // into a 20-slot array, and the twenty-first into 40.
                            if (count == inetAddresses.length) {
                                // 如果数组满了，扩展数组
                                InetAddress[] temp = new InetAddress[inetAddresses.length * 2];
                                System.arraycopy(inetAddresses, 0, temp, 0, inetAddresses.length);
                                inetAddresses = temp;
                            }
                            inetAddresses[count++] = inetAddr;
                        }
                    }
                }
            }

            // 如果没有找到非回环地址或虚拟地址，则使用默认的本地地址
            if (count == 0) {
                // The fallback address from getLocalHost is added without the IPv4 and loopback
                // filters, so it can be a loopback or IPv6 address.
                InetAddress jdkSuppliedAddress = InetAddress.getLocalHost();
                if (count == inetAddresses.length) {
                    InetAddress[] temp = new InetAddress[inetAddresses.length * 2];
                    System.arraycopy(inetAddresses, 0, temp, 0, inetAddresses.length);
                    inetAddresses = temp;
                }
                inetAddresses[count++] = jdkSuppliedAddress;
            }
        } catch (SocketException e) {
            // Addresses collected before the exception are kept, because count survives and the
            // array is trimmed after the catch. If getLocalHost itself fails, the result is empty.
            System.out.println("获取本地ip地址失败: " + e.getMessage());
        }
        catch(UnknownHostException e) {
            System.out.println("获取本地ip地址失败: " + e.getMessage());
        }

        // 截取适当大小的数组返回
        InetAddress[] result = new InetAddress[count];
        // Callers receive exactly count elements, which may be zero.
        System.arraycopy(inetAddresses, 0, result, 0, count);
        return result;
    }

    /**
     * @Title: getLocalIPV4
     * @Description: 获取本机操作系统的IPV4的ip地址
     *
     * @return String
     */
    public static String getLocalIPV4() {
        String ipv4 = "";
        // 获取本机正在使用的ip地址
        InetAddress[] inetAddressArray = getLocalInetAddressList();
        // Each iteration overwrites ipv4, so the result is the last address in interface
        // enumeration order, or "" when the list is empty.
        for (InetAddress inetAddr : inetAddressArray) {
            ipv4 = inetAddr.getHostAddress();
        }
        return ipv4;
    }

    // 获取本机所有非虚拟、已启用网卡的mac地址
    public static String[] getLocalMacAddressList() {
        // 动态数组的初始大小
        int initialCapacity = 10;
        String[] macAddresses = new String[initialCapacity];
        int count = 0;
        try {
            byte[] mac = null;
            Enumeration<NetworkInterface> netIFaces = NetworkInterface.getNetworkInterfaces();
            while (netIFaces.hasMoreElements()) {
                NetworkInterface iface = netIFaces.nextElement();
                // 过滤掉回环接口和虚拟接口
                if (!iface.isLoopback() && !iface.isVirtual() && iface.isUp() && !isVirtualInterface(iface.getDisplayName())) {
                    // Interfaces without a hardware address return null and are skipped, so they
                    // add no entry.
                    mac = iface.getHardwareAddress();
                    if (mac != null) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mac.length; i++) {
                            if (i != 0) {
                                sb.append("-");
                            }
                            // Masking with 0xff keeps a negative byte such as (byte)0xAB from
                            // sign-extending to "ffffffab". Single hex digits are zero-padded, so
                            // 0x0A becomes "0a". Segments are joined with hyphens and uppercased,
                            // giving forms like "0A-1B-2C-3D-4E-5F".
                            int temp = mac[i] & 0xff;
                            String str = Integer.toHexString(temp);
                            if (str.length() == 1) {
                                sb.append("0" + str);
                            } else {
                                sb.append(str);
                            }
                        }
                        if (count == macAddresses.length) {
                            // 如果数组满了，扩展数组
                            String[] temp = new String[macAddresses.length * 2];
                            System.arraycopy(macAddresses, 0, temp, 0, macAddresses.length);
                            macAddresses = temp;
                        }
                        macAddresses[count++] = sb.toString().toUpperCase();
                    }
                }
            }

            // 如果没有找到非回环地址或虚拟地址，则使用默认的本地地址
            if (count == 0) {
                // The fallback MAC is looked up through the interface holding the local host
                // address. If that lookup fails, an empty string is still stored and counted.
                InetAddress jdkSuppliedAddress = InetAddress.getLocalHost();
                if (count == macAddresses.length) {
                    String[] temp = new String[macAddresses.length * 2];
                    System.arraycopy(macAddresses, 0, temp, 0, macAddresses.length);
                    macAddresses = temp;
                }
                macAddresses[count++] = getMacByInetAddress(jdkSuppliedAddress);
            }
        } catch (SocketException e) {
            System.out.println("获取本地mac地址失败: " + e.getMessage());
        }
        catch(UnknownHostException e) {
            System.out.println("获取本地mac地址失败: " + e.getMessage());
        }

        // 截取适当大小的数组返回
        String[] result = new String[count];
        System.arraycopy(macAddresses, 0, result, 0, count);
        return result;
    }

    public static String getMacByInetAddress(InetAddress inetAddress) {
        try {
            // getByInetAddress returns null when no interface has the address, and
            // getHardwareAddress can return null. Either case, like any other exception, ends in
            // the catch below and yields "".
            byte[] mac = NetworkInterface.getByInetAddress(inetAddress).getHardwareAddress();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append("-");
                }
                //字节转换为整数
                int temp = mac[i] & 0xff;
                String str = Integer.toHexString(temp);
                if (str.length() == 1) {
                    sb.append("0" + str);
                } else {
                    sb.append(str);
                }
            }
            System.out.println("Mac Supplied Address: " + sb.toString().toUpperCase());
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLocalMac() {
        String mac = "";

        //获取本地的mac地址
        String[] macArray = getLocalMacAddressList();
        // Keeps only the last MAC in the list, or "" when the list is empty.
        for (int i = 0; i < macArray.length; i++) {
            mac = macArray[i];
        }
        return mac;
    }
    public static boolean isValidMacAddress(String inputMac) {
        System.out.println("Mac Bind Address: " + inputMac);
        // A null or empty input means no binding is required and returns true without reading the
        // interfaces. Otherwise the match ignores case but needs the hyphen format, so a
        // colon-separated MAC never matches.
        if(inputMac!=null && !"".equals(inputMac)) {
            // 获取本机的所有MAC地址
            String[] localMacAddresses = getLocalMacAddressList();

            // 检查输入的MAC地址是否在本机的MAC地址列表中
            for (int i = 0; i < localMacAddresses.length; i++) {
                if (localMacAddresses[i].equalsIgnoreCase(inputMac)) {
                    return true;
                }
            }
            // 如果没有找到匹配的MAC地址，返回false
            return false;
        }
        //不需要绑定MAC地址
        else {
            return true;
        }
    }

    /**
     * 判断是否为虚拟接口
     * @param displayName 接口显示名称
     * @return 是否是虚拟接口
     */
    private static boolean isVirtualInterface(String displayName) {
        // A nameless interface counts as virtual and is excluded. Keywords are matched as
        // lowercase substrings anywhere in the name, so any display name containing "vmware" is
        // excluded.
        if (displayName == null || displayName.isEmpty()) {
            return true;  // 如果接口名称为空，视为虚拟接口
        }

        // 将接口显示名称转换为小写，方便匹配
        String lowerCaseDisplayName = displayName.toLowerCase();

        // 判断是否为常见的虚拟接口
        return lowerCaseDisplayName.contains("virtualbox") ||
                lowerCaseDisplayName.contains("tap-windows") ||
                lowerCaseDisplayName.contains("vmware") ||
                lowerCaseDisplayName.contains("hyper-v") ||
                lowerCaseDisplayName.contains("virtual adapter") ||
                lowerCaseDisplayName.contains("vboxnet") || // VirtualBox 主机适配器
                lowerCaseDisplayName.contains("vmnet") || // VMnet 虚拟网络接口
                lowerCaseDisplayName.contains("virbr") || // libvirt 桥接接口（KVM, Xen）
                lowerCaseDisplayName.contains("docker0") || // Docker 虚拟网络桥接
                lowerCaseDisplayName.contains("lxcbr0"); // LXC 桥接接口
    }

    /**
     * Prints the chosen IPv4 address and MAC, each the last entry of its list.
     */
    public static void main(String[] args) {
        System.out.println(getLocalIPV4());
        System.out.println(getLocalMac());
    }


}
