/*
 * Reads one line from a BufferedReader. The buffered flag is always false as constructed here, so
 * readLine delegates to BufferedReader.readLine. The other path reads characters up to end of
 * stream or a newline and returns null when it has read nothing, so an empty line there reads the
 * same as end of stream.
 */
package reader;

import java.io.BufferedReader;
import java.io.IOException;

public final class LineReader {
    public final boolean buffered;
    public final BufferedReader reader;

    public LineReader(BufferedReader bufferedReader) {
        this.reader = bufferedReader;
        this.buffered = false;
    }

    public final String readLine() throws IOException {
        if (this.buffered) {
            StringBuilder sb = new StringBuilder(1024);
            while (true) {
                int read = this.reader.read();
                // read returns -1 at end of stream, and 10 is the newline character.
                if (read <= -1 || read == 10) {
                    break;
                }
                sb.append((char) read);
            }
            if (sb.length() > 0) {
                return sb.toString();
            }
            return null;
        }
        return this.reader.readLine();
    }
}
