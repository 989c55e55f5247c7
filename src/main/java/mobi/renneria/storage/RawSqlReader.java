/*
 * Loads a raw resource as one string so its SQL can go to execSQL or rawQuery. Lines are decoded
 * with the platform default charset and joined with newlines. If reading fails part way, the error
 * is logged and whatever text was read so far is returned, which can be empty.
 */
package mobi.renneria.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.nolog;

public class RawSqlReader {
    private final Context context;
    private final int resourceId;

    public RawSqlReader(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    public String readResource() {
        StringBuilder sb = new StringBuilder();
        InputStream is = context.getResources().openRawResource(resourceId);
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are kept, so tokens on two lines stay apart and a "--" comment ends
                // with its line.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            nolog.log();
        } finally {
            try {
                br.close();
                is.close();
            } catch (IOException e) {
                nolog.log();
            }
        }
        return sb.toString();
    }
}
