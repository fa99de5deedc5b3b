package k;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okio.ByteString;

/**
 * Http请求报文主体.
 */
public abstract class a0 {

    /** Returns the content type of this body. */
    @Nullable public abstract v contentType();

    /**
     * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo},
     * or -1 if that count is unknown.
     * 获取报文长度
     */
    public long contentLength() throws IOException {
        // -1 means the length is unknown.
        return -1;
    }

    public abstract void writeTo(l.d_2 sink) throws IOException;

    /** Returns a new request body that transmits {@code content}.
     * 创建一个实例,内容类型未指定字符集时使用utf-8
     * @param contentType 内容类型
     * @param content 内容
     */
    public static a0 create(@Nullable v contentType, String content) {
        // Used as it stands when contentType is null or declares its own charset.
        Charset charset = k.e0.c.i;
        if (contentType != null) {
            charset = contentType.a();
            // When no charset is declared, the type is rewritten to say utf-8 so that the header
            // describes the bytes.
            if (charset == null) {
                charset = k.e0.c.i;
                contentType = v.b(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    /** Returns a new request body that transmits {@code content}.
     * 创建一个实例
     * @param contentType 内容类型
     * @param content 字节码内容
     */
    public static a0 create(@Nullable v contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    /** Returns a new request body that transmits {@code content}. 获取一个实例
     * @param contentType 内容类型
     * @param content 字节数组内容
     * @param offset 偏移量
     * @param byteCount 字节大小
     * @return 实例
     */
    public static a0 create(@Nullable final v contentType,
                                     final byte[] content, final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        //边界
        k.e0.c.a(content.length, offset, byteCount);
        // The array is captured, not copied, so changes made to it after create are written out.
        return new a0() {
            //内容类型
            @Nullable @Override public v contentType() {
                return contentType;
            }
            //内容字节码大小
            @Override public long contentLength() {
                // This is byteCount, not content.length. Only the slice starting at offset is
                // sent.
                return byteCount;
            }
            //写出内容
            @Override public void writeTo(l.d_2 sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }

    /** Returns a new request body that transmits {@code content}.
     * 创建实例构造请求报文
     * @param contentType 内容类型
     * @param content 字节数据
     * @return 报文实例
     */
    public static a0 create(@Nullable final v contentType, final ByteString content) {
        return new a0() {
            //内容类型
            @Nullable @Override public v contentType() {
                return contentType;
            }

            //内容字节码大小
            @Override public long contentLength() throws IOException {
                return content.size();
            }
            //写出内容
            @Override public void writeTo(l.d_2 sink) throws IOException {
                sink.a(content);
            }
        };
    }

    /**
     *  Returns a new request body that transmits the content of {@code file}.
     *  以文件内容创建请求报文
     * @param contentType 文件内容类型,如Json,Octet-stream(普通二进制流文件)等
     * @param file 文件:File对象
     */
    public static a0 create(@Nullable final v contentType, final File file) {
        // Checked here so a null file fails at create rather than at write time.
        if (file == null) throw new NullPointerException("file == null");

        return new a0() {
            //内容类型
            @Nullable
            @Override
            public v contentType() {
                return contentType;
            }

            //报文大小
            @Override
            public long contentLength() {
                // Read again on every call. If the file changes between contentLength and writeTo,
                // the two disagree.
                return file.length();
            }

            //写出文件内容
            @Override
            public void writeTo(l.d_2 sink) throws IOException {
                //文件数据源
                l.q source = null;
                // Opened on each write, so the body can be written more than once.
                try {
                    //将本地文件写入sink
                    source = l.k_2.a(file);
                    sink.a(source);
                } finally {
                    //关闭IO流
                    k.e0.c.a(source);
                }
            }
        };
    }
}
