/*
 * Reads a raw resource as text, line by line, and returns it with a newline after every line. An
 * I/O failure or a missing resource is rethrown as an unchecked RuntimeException whose message is
 * built from the resource id. The finally block closes the stream in every case and ignores any
 * error from close.
 */
package gl.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.media.MixedHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final
class ResourceReader
{
    public static
    String readRawResource(int resId, Context context)
    {
        StringBuilder body = new StringBuilder();
        InputStream     inputStream = null;

        try
        {
            inputStream = context.getResources().openRawResource(resId);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;

            while ((nextLine = bufferedReader.readLine()) != null)
            {
                // readLine strips line terminators, so '\n' is appended to each line. A last line
                // with no terminator still gets one, and an empty resource yields an empty string.
                body.append(nextLine).append('\n');
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(MixedHelper.concatInt("Could not open resource: ", resId), e);
        }
        catch (Resources.NotFoundException nfe)
        {
            throw new RuntimeException(MixedHelper.concatInt("Resource not found: ", resId), nfe);
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }

        return body.toString();
    }
}
