/*
 * Makes an OkHttp cookie storable with Java serialization. Both cookie fields are transient, so
 * writeObject stores the cookie's attributes one by one, and readObject reads them back in the
 * same order and builds a new cookie from them. getCookies returns that rebuilt cookie after
 * deserialization, and otherwise the one passed to the constructor.
 */
package cn.com.caldadex.ticwr.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PersistentCookies implements Serializable {

    /**
     * Not restored on deserialization and left null there, which is why getCookies prefers
     * restoredCookie.
     */
    private final transient okhttp3.Cookie cookie;
    private transient okhttp3.Cookie restoredCookie;

    public PersistentCookies(okhttp3.Cookie cookie) {
        this.cookie = cookie;
    }

    public okhttp3.Cookie getCookies() {
        okhttp3.Cookie bestCookie = cookie;
        if (restoredCookie != null) {
            bestCookie = restoredCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The field order here must match readObject exactly; adding or reordering a value breaks
        // the reading of previously stored data.
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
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
        // Host-only cookies are rebuilt with hostOnlyDomain so they still match only the exact
        // host, not its subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;

        restoredCookie = builder.build();
    }
}
