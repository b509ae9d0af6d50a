import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class BufferedFile
{
    protected BufferedFile(ChannelOwner owner)
    {
        channelOwner = owner;
    }

    // Access to the file.
    public RandomAccessFile file;
    
    // The current buffer and associated data members.
    public ByteBuffer buffer;
    public int bufferLimit;
    public int position;
    public String path;
    // Owner of this object.
    final ChannelOwner channelOwner;
}
