/*
 * Besides the toast and Glide helpers, reads a channel string from an APK's signing block without
 * unpacking the ZIP. readChannelJson gets the central directory offset, checks the 24-byte footer
 * just before it, then walks the ID-value pairs up to that footer. All reads go through read,
 * which returns little-endian buffers because both formats store their numbers that way.
 */
package common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorlarex.wz.App;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Toasts, image loading, and the channel JSON that channel-packaging tools write into the APK.
 */
public final class ToastUtil {
    /** ID of the APK Signing Block pair that holds the channel JSON. */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    public static void show(String msg) {
        Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Returns the channel JSON from the APK Signing Block of the given APK, or null when the file
     * has no signing block or no channel entry.
     */
    public static String readChannelJson(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(file);
            // Below 24, including -1 when no record was found, there is no room for a footer
            // before the central directory.
            if (cdOffset < 24) return null;
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            // The size counts everything after the block's leading 8-byte size field. It must
            // cover the footer, and the whole block must fit before the central directory:
            // cdOffset 4096 allows at most 4088.
            if (!Arrays.equals(magic, SIG_BLOCK_MAGIC) || blockSize < 24 || blockSize > cdOffset - 8) {
                return null;
            }
            // The pairs lie between the leading size field and the footer.
            long pairsStart = cdOffset - blockSize;
            // E.g. cdOffset 100000 and blockSize 4096 read 4072 bytes from 95904, ending where the
            // footer starts at 99976.
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            // Each pair is an 8-byte length, a 4-byte ID and length - 4 value bytes; under 12
            // bytes cannot hold another length and ID.
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // A length too small for the ID or longer than what is left ends the search with
                // null.
                if (length < 4 || length > pairs.remaining()) return null;
                int id = pairs.getInt();
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Finds the End of Central Directory record and returns the offset it names, or -1. */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) return -1;
        // The record's comment can be up to 0xFFFF bytes, so its start lies within the last 22 +
        // 65535 bytes.
        int tail = (int) Math.min(length, 22 + 0xFFFF);
        ByteBuffer buffer = read(file, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (buffer.getInt(i) == 0x06054b50) {
                // The offset sits 16 bytes into the record as an unsigned 32-bit number; the mask
                // keeps large values positive.
                return buffer.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
