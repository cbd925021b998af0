/*
 * Static helpers that copy streams into files, close streams, load images from a file path,
 * external storage or a URL, build a timestamp file name and measure a bitmap's size in bytes. The
 * copy methods buffer the input, write it in 1024-byte chunks and close both ends through the
 * closeStreams overloads, which the image loaders also use. Failures are printed and swallowed, so
 * a caller sees at most a null result or a partly written file.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileUtils
{
    private static String TAG="FileUtils";

    private static StringBuffer fileNameBuffer;

    public static void copyStreamToFile(final InputStream in,final File file)
    {
        // Returns early only when both arguments are null.
        if(in==null&&file==null) return;

        BufferedOutputStream bos=null;
        BufferedInputStream bis=null;

        try
        {
            bis=new BufferedInputStream(in);

            // Missing parent directories are created first. FileOutputStream then creates the
            // file, or truncates it if it already exists.
            if(!file.exists())
            {
                File parent=file.getParentFile();
                if(parent!=null)
                {
                    parent.mkdirs();
                }
            }

            bos=new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer=new byte[1024];
            int len;
            while ((len=bis.read(buffer))!=-1)
            {
                bos.write(buffer,0,len);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // The finally block runs even after a read or write failure, so both streams are
            // closed on every path out of the try.
            closeStreams(bis,in);
            closeStreams(bos);
        }
    }

    public static void copyStreamToExternalFile(final InputStream in,final String path)
    {
        if(in==null&&path==null) return;

        BufferedOutputStream bos=null;
        BufferedInputStream bis=null;

        try
        {
            bis=new BufferedInputStream(in);

            // path is resolved under the external storage root, whereas copyStreamToFile uses its
            // File as given.
            File file=new File(Environment.getExternalStorageDirectory(),path);

            long length=file.length();

            //如果文件已经存在，则清空文件
            if(file.exists())
            {
                file.delete();
            }

            // Parent directories are not created here, so a path inside a missing folder makes
            // createNewFile throw an IOException. The exception is printed and nothing is written.
            file.createNewFile();

            bos=new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer=new byte[1024];
            int len;
            while ((len=bis.read(buffer))!=-1)
            {
                bos.write(buffer,0,len);
            }

            bos.flush();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            closeStreams(bis,in);
            closeStreams(bos);
        }
    }

    /**
     * 关闭输入流
     * @param in
     */
    public static void closeStreams(InputStream... in)
    {
        try
        {
            // Stops at the first close that throws, which leaves later streams in the array
            // unclosed. Setting in[i] to null clears only this varargs array, not the caller's
            // variables.
            for(int i=0;i<in.length;i++)
            {
                if(in[i]!=null)
                {
                    in[i].close();
                    in[i]=null;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 关闭输出流
     * @param out
     */
    public static void closeStreams(OutputStream...out)
    {
        try
        {
            // Same rules as the input overload: the first failing close ends the loop, and nulling
            // affects only the array.
            for(int i=0;i<out.length;i++)
            {
                if(out[i]!=null)
                {
                    out[i].close();
                    out[i]=null;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解析图片文件
     * @param path
     * @return
     */
    public static Bitmap decodeBitmapFile(final String path)
    {
        if(path==null) return null;

        Bitmap bitmap=null;
        InputStream fin=null;
        try
        {
            // path is used as given, not under external storage as in loadDrawable. A missing file
            // is printed and gives null.
            fin=new FileInputStream(path);
            bitmap= BitmapFactory.decodeStream(fin);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeStreams(fin);
        }

        return bitmap;
    }

    public static Bitmap decodeBitmap(InputStream in)
    {
        if(in==null) return null;

        return BitmapFactory.decodeStream(in);
    }

    public static String generateFileName()
    {
        // Expects getCurrentTime to return a date and a time separated by a space, with '-' in the
        // date and ':' in the time, so "YYYY-MM-DD hh:mm:ss" becomes "YYYYMMDD_hhmmss.jpg".
        // Without a space, localTimes[1] throws ArrayIndexOutOfBoundsException.
        String  localeTime=DeviceUtils.getCurrentTime();
        String[] localTimes=localeTime.replaceAll(" ","#").split("#");

        localTimes[0]=localTimes[0].replaceAll("-","");
        localTimes[1]=localTimes[1].replaceAll(":","");

        // A static buffer that every call replaces with a new, empty one before appending.
        fileNameBuffer=new StringBuffer();

        fileNameBuffer.append(localTimes[0]);
        fileNameBuffer.append("_");
        fileNameBuffer.append(localTimes[1]);
        fileNameBuffer.append(".jpg");

        return fileNameBuffer.toString();
    }

    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap)
    {
        if(bitmap==null) return 0;

        int size=0;

        // getByteCount exists from API 12 onward. Older releases get the same figure as bytes per
        // row times rows; for example, a 100x50 ARGB_8888 bitmap gives 400*50 = 20000.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1)//Android 3.1版本号(12)
        {
            size=bitmap.getByteCount();
        }
        else
        {
            size=bitmap.getRowBytes()*bitmap.getHeight();
        }

        return size;
    }

    /**
     *  从文件中加载Drawable
     * @param path
     * @return
     */
    public static Drawable loadDrawable(String path)
    {
        if(path==null) return null;

        // path is relative to the external storage root. A missing file is ignored silently and
        // the method returns null.
        File file=new File(Environment.getExternalStorageDirectory(),path);
        Drawable drawable=null;

        InputStream in=null;
        try
        {
            in=new FileInputStream(file);
            drawable= BitmapConverter.getInstance().streamToDrawable(in);
        }
        catch (FileNotFoundException e)
        {}
        finally
        {
            if(in!=null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return drawable;
    }

    public static Bitmap downloadBitmap(final String path)
    {
        Bitmap bitmap=null;
        InputStream conIn=null;

        try
        {
            // Blocks on the network, so it must run off the Android main thread, where Android
            // raises NetworkOnMainThreadException, which this handler does not catch. Malformed
            // URLs and connection errors are IOExceptions, so they give null.
            URL url=new URL(path);
            URLConnection con = url.openConnection();
            con.connect();

            conIn=con.getInputStream();
            bitmap = BitmapFactory.decodeStream(conIn);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeStreams(conIn);
        }

        return bitmap;
    }
}
