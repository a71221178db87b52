package cylalio.mobile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps string key/value pairs in record 1 of the "Prefs" record store. Every value is stored as
 * text, and the typed getters and setters convert it.
 */
public class GameProperties
{
    private boolean _dirty;
    private MIDlet _midlet;
    private Hashtable _props = new Hashtable();
    private static GameProperties _prefs;

    private GameProperties(MIDlet midlet)
                throws IOException, RecordStoreException
    {
        _midlet = midlet;
        load();
    }

    /**
     * Checks whether the specified key exists
     * @param key specified key
     *
     * @return boolean whether it exists or not
     */
    private boolean exists(String key)
    {
        return getProperty(key) != null;
    }

    /**
     * Returns a boolean value with the property
     *
     * @param key property that you are trying to retrieve
     * @param defValue the default value
     * @return the value of the specified property or default value
     */
    public boolean getBooleanProperty(String key, boolean defValue)
    {
        String value = getProperty(key);
        if (value != null) {
            // Only "true" or "1" reads as true. Any other stored text gives false, not defValue.
            return value.equals("true") || value.equals("1");
        } else {
            return defValue;
        }
    }

    /**
     * Returns the shared instance, loading the stored properties on first use.
     */
    public static synchronized GameProperties getInstance(MIDlet midlet)
        throws IOException, RecordStoreException
    {
        // The MIDlet is used only on the first call. Later calls return the same instance whatever
        // they pass.
        if (_prefs == null) {
            _prefs = new GameProperties(midlet);
        }
        return _prefs;
    }

    /**
     * Returns an integer with the property
     *
     * @param key property that you are trying to retrieve
     * @param defValue the default value
     * @return the value of the specified property or default value
     */
    public int getIntProperty(String key, int defValue)
    {
        String value = getProperty(key);
        if (value != null) {
            int result = 0;
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Stored text that is not a decimal int falls back to defValue.
                return defValue;
            }
            return result;
        } else {
            return defValue;
        }
    }

    /**
     * Retrieves the value of the specified key.
     *
     * @param key specified key
     * @return value of the key
     */
    private synchronized String getProperty(String key)
    {
        return (String) _props.get(key);
    }

    /**
     * Returns a string with the content of the property
     *
     * @param key property that you are trying to retrieve
     * @param defValue the default value
     * @return the string with the content of the property or default value
     */
    public String getStringProperty(String key, String defValue)
    {
        String value = getProperty(key);
        return value != null ? value : defValue;
    }

    /**
     * Loads the registry with its name and contents.
     */
    private synchronized void load() throws IOException, RecordStoreException
    {
        RecordStore store = null;
        InputStream bytesIn = null;
        DataInputStream sis = null;
        // Freshly loaded values are not dirty, so an unforced save writes nothing until a setter
        // runs.
        _dirty = false;

        _props.clear();
        try {
            // open the Preferences record store
            store = RecordStore.openRecordStore("Prefs", true);
            // An empty store gets a placeholder record so record 1 exists. save opens the store
            // without creating it and overwrites record 1, which needs both to be there already.
            if (store.getNumRecords() == 0) {
                // never saved, just use defaults
                // add an empty record for the next time we close
                store.addRecord(null, 0, 0);
            } else {
                // An empty record reads back as null, so the placeholder gives no properties. Data
                // layout: an int count, then that many pairs of UTF key and UTF value.
                byte[] prefs = store.getRecord(1);
                if (prefs != null) {
                    // load them
                    bytesIn = new ByteArrayInputStream(prefs);
                    sis = new DataInputStream(bytesIn);
                    int num = sis.readInt();
                    // A count of zero or less reads no pairs.
                    while (num-- > 0) {
                        String key = sis.readUTF();
                        String val = sis.readUTF();
                        _props.put(key, val);
                    }
                }
            }
        } finally {
            if (sis != null) {
                try {
                    sis.close();
                } catch (Exception e) {
                    // ignore
                }
            }

            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Saves the registry data.
     */
    public synchronized void save(boolean forced) throws IOException, RecordStoreException
    {
        // Without changes since load, only a forced save writes.
        if (!_dirty && !forced) {
            // skip saving
            return;
        }

        RecordStore store = null;
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytesOut);

        try {
            // Written in the same layout load reads: count first, then key and value pairs in
            // Hashtable order.
            dos.writeInt(_props.size());
            Enumeration i = _props.keys();
            while (i.hasMoreElements()) {
                String key = (String) i.nextElement();
                String val = (_props.get(key)).toString();
                dos.writeUTF(key);
                dos.writeUTF(val);
            }
            byte[] bytes = bytesOut.toByteArray();

            // false means the store must already exist. The constructor's load created it.
            store = RecordStore.openRecordStore("Prefs", false);
            store.setRecord(1, bytes, 0, bytes.length);
        } finally {
            try {
                dos.close();
            } catch (Exception e) {
                // ignore
            }
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Sets the boolean content of the property
     *
     * @param key property to change
     * @param value is the value to fill the property with
     */
    public void setBooleanProperty(String key, boolean value)
    {
        setStringProperty(key, value ? "true" : "false");
    }

    /**
     * sets an integer value to the property
     *
     * @param key property to change
     * @param value to set the property to
     */
    public void setIntProperty(String key, int value)
    {
        setStringProperty(key, Integer.toString(value));
    }

    /**
     * Sets the string content of the property
     *
     * @param key property to be modified
     * @param value is the value to fill the property with
     */
    public synchronized boolean setStringProperty(String key, String value)
    {
        // Hashtable cannot hold null. A null key or value is refused with false and leaves the
        // dirty flag unchanged.
        if (key == null || value == null) {
            return false;
        }
        _props.put(key, value);
        _dirty = true;
        return true;
    }
}
