package cn.com.caldadex.ticwr.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PersistentCookies implements Serializable {

    private final transient b.l sourceCookies;
    private transient b.l cookies;

    public PersistentCookies(b.l cookies) {
        this.sourceCookies = cookies;
    }

    public b.l getCookies() {
        b.l bestCookies = sourceCookies;
        if (cookies != null) {
            bestCookies = cookies;
        }
        return bestCookies;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(sourceCookies.a());
        out.writeObject(sourceCookies.b());
        out.writeLong(sourceCookies.d());
        out.writeObject(sourceCookies.f());
        out.writeObject(sourceCookies.g());
        out.writeBoolean(sourceCookies.i());
        out.writeBoolean(sourceCookies.h());
        out.writeBoolean(sourceCookies.e());
        out.writeBoolean(sourceCookies.c());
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

        b.l.a_2 builder = new b.l.a_2()
                .a(name)
                .b(value)
                .a(expiresAt);
        builder = hostOnly ? builder.d(domain) : builder.c(domain);
        builder = builder.e(path);
        builder = secure ? builder.a() : builder;
        builder = httpOnly ? builder.b() : builder;

        cookies = builder.c();
    }
}
