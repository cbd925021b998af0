/*
 * Converts images between Bitmap, Drawable, byte arrays and in-memory streams through one shared
 * instance. A Drawable is first rendered into a Bitmap, a bitmap is compressed to JPEG or PNG
 * bytes, and bytes or streams are decoded back with BitmapFactory. Several entry points return
 * null for a null argument, but bitmapToBytes, bytesToBitmap and drawableToBitmap dereference
 * theirs directly.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapConverter
{
    private static BitmapConverter instance=new BitmapConverter();

    public static BitmapConverter getInstance()
    {
        if(instance==null)
        {
            instance=new BitmapConverter();
        }

        return instance;
    }

    public InputStream toInputStream(byte[] bytes)
    {
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and returns everything read. Any exception,
     * including one from a null stream, gives null. The stream is left open for the caller to
     * close.
     */
    public byte[] toBytes(InputStream in)
    {
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        try
        {
            byte[] buffer=new byte[1024];
            int n;
            while ((n=in.read(buffer,0,1024))!=-1)
            {
                out.write(buffer,0,n);
            }
            return out.toByteArray();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    public InputStream bitmapToJpegStream(Bitmap bitmap)
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // Quality 100 asks for the least JPEG loss. JPEG has no alpha channel, so transparent
        // pixels do not survive.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);

        return new ByteArrayInputStream(baos.toByteArray());
    }

    public InputStream bitmapToPngStream(Bitmap bitmap,int quality)
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores quality here.
        bitmap.compress(Bitmap.CompressFormat.PNG,quality,baos);

        return new ByteArrayInputStream(baos.toByteArray());
    }

    public Bitmap streamToBitmap(InputStream in)
    {
        if(in==null) return null;

        return BitmapFactory.decodeStream(in);
    }

    public InputStream drawableToStream(Drawable drawable)
    {
        if(drawable==null) return null;

        // drawableToBytes encodes PNG, but this path encodes JPEG and so drops transparency.
        return bitmapToJpegStream(drawableToBitmap(drawable));
    }

    public Drawable streamToDrawable(InputStream in)
    {
        if(in==null) return null;

        return bitmapToDrawable(streamToBitmap(in));
    }

    public byte[] drawableToBytes(Drawable drawable)
    {
        if(drawable==null) return null;

        return bitmapToBytes(drawableToBitmap(drawable));
    }

    public Drawable bytesToDrawable(byte[] bytes)
    {
        if(bytes==null) return null;

        return bitmapToDrawable(bytesToBitmap(bytes));
    }

    public byte[] bitmapToBytes(Bitmap bitmap)
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);

        return baos.toByteArray();
    }

    public Bitmap bytesToBitmap(byte[] bytes)
    {
        // A null array throws here. An empty array gives null, as does data that BitmapFactory
        // cannot decode.
        if(bytes.length!=0)
            return BitmapFactory.decodeByteArray(bytes,0,bytes.length);

        return null;
    }

    public Bitmap drawableToBitmap(Drawable drawable)
    {
        // Sized from the drawable's intrinsic size, so a drawable reporting -1 makes createBitmap
        // throw. Non-opaque drawables get ARGB_8888 to keep alpha, and opaque ones get the smaller
        // RGB_565.
        Bitmap bitmap= Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),
                drawable.getOpacity()!= PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas=new Canvas(bitmap);
        // Bounds must be set before draw so the drawable paints across the whole new bitmap and
        // not within whatever bounds it had before.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public Drawable bitmapToDrawable(Bitmap bitmap)
    {
        return new BitmapDrawable(bitmap);
    }
}
