package top.dorririx.base.utils.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class NetworkUtilsTest {

    @Test
    void localAddressesAreWellFormed() {
        String ip = IPAdressUtils.getLocalIPV4();
        assertTrue(ip.isEmpty() || ip.matches("\\d{1,3}(\\.\\d{1,3}){3}"), ip);
        for (String mac : IPAdressUtils.getLocalMacAddressList()) {
            assertTrue(mac.matches("[0-9A-F]{2}(-[0-9A-F]{2})*"), mac);
        }
    }

    @Test
    void macBindingAcceptsOnlyLocalMacs() {
        String[] macs = IPAdressUtils.getLocalMacAddressList();
        assertTrue(IPAdressUtils.isValidMacAddress(""));
        assertTrue(IPAdressUtils.isValidMacAddress(null));
        if (macs.length > 0) {
            assertTrue(IPAdressUtils.isValidMacAddress(macs[0].toLowerCase()));
        }
        String other = "00-00-00-00-00-01";
        assertEquals(Arrays.asList(macs).contains(other), IPAdressUtils.isValidMacAddress(other));
    }

    @Test
    void portInUseOnlyWhileListening() throws Exception {
        int port;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
            assertTrue(PortUtils.alreadyPortInUse("127.0.0.1", port));
        }
        assertFalse(PortUtils.alreadyPortInUse("127.0.0.1", port));
    }
}
