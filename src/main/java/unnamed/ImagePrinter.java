package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.print.PrintHelper;

/**
 * Prints a bitmap through the system print service, scaled by scaleMode (a PrintHelper
 * SCALE_MODE_ value).
 */
final public class ImagePrinter {

    public final Context context;
    public int scaleMode = PrintHelper.SCALE_MODE_FILL;

    /** The int is taken as the caller passes it; nothing here tells what it means. */
    public ImagePrinter(Context context, int unused) {
        this.context = context;
    }

    public void print(String jobName, Bitmap bitmap) {
        PrintHelper helper = new PrintHelper(context);
        helper.setScaleMode(scaleMode);
        helper.printBitmap(jobName, bitmap);
    }
}
