import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Sets up MicroEmulator's device (lcdui) and in-memory record store as Headless.main does, without a MIDlet. */
final class Emu {
    static void init() throws Exception {
        Field f = Headless.class.getDeclaredField("emulator");
        f.setAccessible(true);
        ((Common) f.get(new Headless())).initParams(new ArrayList<Object>(Arrays.asList("--rms", "memory")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
    }
}
