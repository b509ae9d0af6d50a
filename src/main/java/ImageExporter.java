/*
 * Turns three groups of traces (front, side, top) into displayed data sets, then combines the side
 * and top results into one rotated `scene`. `processAll` runs `processGroup` once per view; each
 * run reads into the view's `raw` set, transforms it, copies it to `result` and projects it.
 * `computeFrameData` then rebuilds `scene` from `sideView.result` and `topView.result`, so both
 * must already be filled. `exportToFile` repeats this in chunks straight from the side and top
 * readers and writes `scene` into a file. The file starts with a 3200-byte and a 400-byte header,
 * and each trace's samples begin 240 bytes into the trace. The view results, `scene` and the
 * scratch arrays are shared by these methods.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import javax.swing.JProgressBar;

public class ImageExporter
{
    public DataSet   scene        = new DataSet();
    public ExportView frontView    = new ExportView(this) ;
    public ExportView sideView     = new ExportView(this );
    public ExportView topView      = new ExportView(this );
    public SegyReader frontBuffer  = new SegyReader();
    public SegyReader sideBuffer   = new SegyReader();
    public SegyReader topBuffer    = new SegyReader();
    public ColumnSchema     settings     = new ColumnSchema();
    public DataFilter       projector;
    
    public PageWidget      cache        = new PageWidget();
    public boolean           enabled      = false;
    /**
     * Rotation angle in radians used by `computeFrameData`; the default 1.57 is about π/2.
     */
    public double            angle        = 1.57;
    /**
     * Second rotation angle in radians, applied to the top-view values.
     */
    public double            tilt         = 0.0;
    
    /**
     * Scratch buffers reused across traces and calls; `computeFrameData` reallocates all three
     * whenever the trace length changes.
     */
    protected float[]          xs          = new float[2];
    protected float[]          ys          = new float[2];
    protected float[]          projected   = new float[2];
    
    public String         path    = "";
    
    
    public static int checkFlag = 0;
    private static final String names[];

    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        names = new String[encoded.length];
        // Each character at position k is XORed with `mask(k)`; XOR is its own inverse, so
        // applying the same mask again gives back the stored form.
        for( int n = 0; n < encoded.length; n ++ )
        {
            char[] chars = encoded[n].toCharArray();
            for( int k = 0; k < chars.length; k ++ )
                chars[k] = (char)(chars[k] ^ mask(k));
            names[n] = new String(chars).intern();
        }
    }

    // XOR mask applied to the stored strings, repeating every five characters
    private static int mask( int position )
    {
        // Example: position 7 gives 7 % 5 = 2, so the mask is 36.
        switch( position % 5 )
        {
            case 0:  return 8;
            case 1:  return 26;
            case 2:  return 36;
            case 3:  return 117;
            default: return 36;
        }
    }
    

    public ImageExporter(){}
    
    /**
     * Output slots 0, 1 and 2 receive the three views and slot 3 the combined scene.
     * `processGroup` rethrows, so a failure in one group skips the remaining groups and the scene
     * step, and it is only printed here.
     */
    public void processAll( Entity window, int startTime, int groupSize )
    {                                    
        try
        {
            processGroup(window, startTime, groupSize, 0, frontView, frontBuffer);
            processGroup(window, startTime, groupSize, 1, sideView,  sideBuffer);
            processGroup(window, startTime, groupSize, 2, topView,   topBuffer);
            computeFrameData(window, 3);
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }




    /**
     * Requires `projector` to be set before the call. `view.result` is replaced by whatever
     * `projector.apply` returns, and the page is cached before projection.
     */
    public void processGroup( Entity window, int start, int groupSize, int out, ExportView view, SegyReader buffer ) throws Exception
    {
        try
        {
            buffer.setSchema( settings );
            // `raw` is cleared before the read so that this group's traces are not appended to the
            // previous ones.
            view.raw.clear(false);
            buffer.read( view.raw, start, groupSize, true, true );
            view.result.clear(true);
            DataOps.transform( view.raw, names[1] );
            DataOps.annotate( view.raw, names[0] );
            view.raw.copyTo( view.result );
            cache.setPage( view.result );
            view.result = projector.apply( view.result );
            window.display(out, view.result);
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            throw ex;
        }

    }


    /**
     * `scene` becomes a copy of the side result, and its samples are then overwritten trace by
     * trace. Top samples are taken at the same indexes, so the top set needs at least as many
     * traces as the side set.
     */
    public void computeFrameData( Entity window, int out ) throws Exception
    {
        try
        {
            DataSet fe = sideView.result;
            DataSet ye = topView.result;
            scene = fe.copy();
            
            // Column index of the per-trace angle, looked up by the two `names` entries; the same
            // lookup is made in all three schemas.
            int     fi  = fe.getSchema().indexOf(names[2], names[3]);
            int     yi  = ye.getSchema().indexOf(names[2], names[3]);
            int     out2= scene.getSchema().indexOf(names[2], names[3]);

            float   xrc = (float)Math.cos(angle);
            float   xrs = (float)Math.sin(angle);

            float   yrc = (float)Math.cos(tilt);
            float   yrs = (float)Math.sin(tilt);
            
            for( int index = 0; index < fe.size(); index ++ )
            {
                Sample td = fe.get(index);
                Sample te = ye.get(index);
                Sample so = scene.get(index);
                
                double  ts  = td.getValues().getDouble(fi);
                te.getValues().getDouble(yi);
                so.getValues().getDouble(out2);
                
                // The per-trace angle is shifted by π. Example: a stored value of 0 gives cos = -1
                // and sin ≈ 0.
                ts = Math.PI + ts;
                        
                float   tsc = (float)Math.cos(ts);
                float   tss = (float)Math.sin(ts);
                
                // Example with `angle` 1.57 and `tilt` 0: xs = 0.002 and ys = 0.001 scale to 2 and
                // 1. Then px ≈ 2·0.0008 + 1 = 1.0016 and py ≈ 2·1 + 0 = 2. A trace angle of π
                // gives about -1.0016.
                if( xs.length != td.getSlice().getLength() )
                {
                    xs = new float[ td.getSlice().getLength() ];
                    ys = new float[ td.getSlice().getLength() ];
                    projected = new float[ td.getSlice().getLength()];   
                }
                
                 // `ys` is sized from the side trace, so each top trace is assumed to have the
                 // same length.
                 td.getSlice().copyTo(xs);
                 te.getSlice().copyTo(ys);
                
                for( int v = 0; v < xs.length; v ++ )
                {
                    float   x  = xs[v]*1000.0f;
                    float   y = ys[v]*1000.0f;
                    
                    float   tfc = x*xrc;
                    float   tfs = x*xrs;

                    float   yc = y*yrc;
                    float   ys = y*yrs;

                    float   px  = tfc + yc;
                    float   py  = tfs+ys;
                    
                    projected[v] = py*tss + px*tsc;
                }
                
                so.getSlice().setData(projected, projected.length);
             }
        
                // `exportToFile` passes null, so nothing is displayed during export.
                if( window != null ) window.display(out, scene);
        }
        catch( Exception e )
        {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * The same `ByteBuffer` is given to `sideBuffer`. Only the sample region of each trace is
     * overwritten below, so the rest of each trace's bytes are written as the array holds them.
     */
    public void exportToFile( JProgressBar p ) throws Exception
    {
        RandomAccessFile out = null;
        try
        {
            sideBuffer.setSchema( settings );
            topBuffer.setSchema( settings );
            p.setValue(0);
            float cache[];
            int     traceCount  = sideBuffer.getTraceCount();
            byte    bytesOut[];
            int BUFFER_SIZE = 20000;
            int     index       = 0;
            out = new RandomAccessFile( path, names[4] );
            out.write(sideBuffer.getTextHeader(),0,3200);  //Write text header
            out.write(sideBuffer.getBinaryHeader(),0,400); //Write binary header
            int bufferSize = BUFFER_SIZE*sideBuffer.getTraceSize();
            ByteBuffer  buffer  = ByteBuffer.allocate(bufferSize+100000);
            sideBuffer.setBuffer(buffer);
            int samples     = sideBuffer.getSampleCount();
            
            cache   = new float[samples];
            bytesOut= new byte[samples*4];
            
            while (index < traceCount )
            {
                // Example with 45000 traces: the chunks start at 0, 20000 and 40000 with totals of
                // 20000, 20000 and 5000. After that, `index` becomes 60000 and the loop ends.
                int limit = Math.min(index+BUFFER_SIZE-1,traceCount-1) - index;
                int total = limit+1;

                long starttime = System.currentTimeMillis();
                sideView.result.clear(false);
                sideBuffer.read( sideView.result, index, total, true, true );
                topView.result.clear(false);
                topBuffer.read( topView.result, index, total, true, true );
                
                // Both chunks must be in `result` before `computeFrameData`, which reads
                // `sideView.result` and `topView.result` instead of calling `processGroup`.
                DataOps.update( sideView.result );
                DataOps.update( topView.result );
                long readTime = System.currentTimeMillis() - starttime;
                
                starttime = System.currentTimeMillis();
                computeFrameData(null,0);
                long computeTime = System.currentTimeMillis() - starttime;
            
                
                starttime = System.currentTimeMillis();
                for( int sample = 0; sample < total; sample ++ )
                {
                    // Samples are placed after the 240-byte trace header at 4 bytes each;
                    // `ByteConverter` sets the byte order.
                    int pos = sample*sideBuffer.getTraceSize() + 240;
                    scene.get(sample).getSlice().copyTo(cache);
                    ByteConverter.fromFloats(bytesOut, cache, samples);
                    byte b2[] = buffer.array();
                    for( int bn = 0; bn < 4*samples; bn ++ )
                    {
                        b2[bn+pos] = bytesOut[bn];
                    }
                }

                
                long copyTime = System.currentTimeMillis() - starttime;
                
                out.write(buffer.array(), 0, total*sideBuffer.getTraceSize());
                index += BUFFER_SIZE;
                // The format entry receives the traces-done count and three millisecond timings as
                // ints.
                String process = String.format(names[5], index, (int)readTime, (int)computeTime, (int)copyTime);
                
                System.out.println(process);
            }
            
            out.close();
            p.setValue(0);
        } catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        } finally
        {
            if( out != null ) out.close();
        }
    }
}
