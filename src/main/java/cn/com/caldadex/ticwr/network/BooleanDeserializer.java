/*
 * Gson deserializer that RetrofitClient registers for both Boolean and boolean fields, turning
 * numeric flags into booleans.
 */
package cn.com.caldadex.ticwr.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

// the server sends booleans as numbers; only 1 counts as true
public class BooleanDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        return parseBoolean(json, type, context);
    }

    public Boolean parseBoolean(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Any number other than 1, such as 0 or 2, gives false; a value that is not numeric fails
        // the parse.
        return json.getAsInt() == 1;
    }
}
