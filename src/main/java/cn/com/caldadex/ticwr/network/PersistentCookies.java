package cn.com.caldadex.ticwr.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PersistentCookies implements Serializable {

    private final transient okhttp3.Cookie sourceCookies;
    private transient okhttp3.Cookie cookies;

    public PersistentCookies(okhttp3.Cookie cookies) {
        this.sourceCookies = cookies;
    }

    public okhttp3.Cookie getCookies() {
        okhttp3.Cookie bestCookies = sourceCookies;
        if (cookies != null) {
            bestCookies = cookies;
        }
        return bestCookies;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(sourceCookies.name());
        out.writeObject(sourceCookies.value());
        out.writeLong(sourceCookies.expiresAt());
        out.writeObject(sourceCookies.domain());
        out.writeObject(sourceCookies.path());
        out.writeBoolean(sourceCookies.secure());
        out.writeBoolean(sourceCookies.httpOnly());
        out.writeBoolean(sourceCookies.hostOnly());
        out.writeBoolean(sourceCookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // the last written flag is read but not used
        in.readBoolean();

        okhttp3.Cookie.Builder builder = new okhttp3.Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;

        cookies = builder.build();
    }
}
