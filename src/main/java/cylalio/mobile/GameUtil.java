package cylalio.mobile;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class GameUtil {
    private static Random _random = new Random();
    private static GameUtil _instance = new GameUtil();

    private GameUtil() {
    }

    /**
     * Get a digit from a integer.
     *
     * @param number integer
     * @param index  index, from the right(least significant) digit
     * @return digit
     */
    public static int getDigit(int number, int index) {
        int digit = 0;
        // Works on the decimal text, counting from the right. For example getDigit(305, 0) is 5
        // and getDigit(305, 2) is 3. An index at or past the text length gives 0.
        String text = "" + number;
        if (index < text.length()) {
            digit = text.charAt(text.length() - index - 1) - '0';
        }
        return digit;
    }

    /**
     * Gets a random integer between 0 and end.
     *
     * @param end Must be greater than 0
     * @return random integer
     */
    public static int getRandomInt(int end) {
        if (end <= 0) {
            return 0;
        }
        // The remainder lies between -(end-1) and end-1, and flipping the sign keeps the result in
        // 0..end-1. For example nextInt() of -7 with end 5 gives -2, then 2.
        int i = _random.nextInt() % end;
        if (i < 0) {
            i = -i;
        }
        return i;
    }

    /**
     * Gets the value of key in the specified resource file.
     *
     * @param resource resource file
     * @param key      key
     * @return value of the key
     */
    public static String getResourceValue(String resource, String key) {
        String val = "";
        DataInputStream stream = null;
        try {
            stream = new DataInputStream
                    (_instance.getClass().getResourceAsStream("/res/" + resource + ".txt"));

            // The resource is a run of UTF key and value pairs. Each value after a non-matching
            // key is skipped. A missing key reads to end of stream, the exception is swallowed and
            // "" is returned.
            while (!stream.readUTF().equals(key)) {
                stream.readUTF();
            }
            val = stream.readUTF();
        } catch (Exception e) {
        }
        // Runs after both success and failure. Errors on close, including those from a missing
        // resource, are swallowed.
        try {
            stream.close();
        } catch (Exception e) {
        }

        stream = null;
        return val;
    }

    /**
     * Loads data from a file.
     *
     * @param resource Name of the resource
     * @return a byte[]
     */
    public static byte[] loadData(String resource) {
        byte[] buffer = null;
        try {
            // A missing resource or read error leaves buffer null, and null is returned.
            InputStream is = _instance.getClass().getResourceAsStream(resource);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int nbytes = 0;

            while ((nbytes = is.read(data)) != -1) {
                bos.write(data, 0, nbytes);
            }
            buffer = bos.toByteArray();
            is.close();
            is = null;
        } catch (Exception e) {
        }
        return buffer;
    }

    /**
     * Loads an image and returns it.
     *
     * @param resource Name of the resource
     * @return a Image
     */
    public static Image loadImage(String resource) {
        Image image;
        try {
            image = Image.createImage(resource);
        } catch (Exception e) {
            // On failure a blank 1x1 image is returned, so callers never get null.
            image = Image.createImage(1, 1);
        }
        return image;
    }

    /**
     * Sorts the values together with their names. Uses insertion sort.
     *
     * @param values values to sort
     * @param names  names
     * @param order  1 if descending, ascending otherwise
     */
    public static void sort(int[] values, String[] names, int order) {
        int i, j;
        // Moves each element left while it compares strictly, so equal values keep their order.
        // names is swapped in step and must be at least as long as values.
        if (order == 1) {
            for (i = 0; i < values.length; i++) {
                for (j = i; j > 0 && values[j - 1] < values[j]; j--) {
                    swap(values, j, j - 1);
                    swapString(names, j, j - 1);
                }
            }
        } else {
            for (i = 0; i < values.length; i++) {
                for (j = i; j > 0 && values[j - 1] > values[j]; j--) {
                    swap(values, j - 1, j);
                    swapString(names, j, j - 1);
                }
            }
        }
    }

    /*
     * swaps two elements of the array.
     */
    private static void swap(int[] array, int i, int j) {
        int t;
        t = array[i];
        array[i] = array[j];
        array[j] = t;
    }

    private static void swapString(String[] array, int i, int j) {
        String t;
        t = array[i];
        array[i] = array[j];
        array[j] = t;
    }
}
