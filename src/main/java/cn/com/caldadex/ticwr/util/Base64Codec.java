/*
 * Converts a string into text built from a 64-symbol table, then scrambles the middle of that
 * text. The static block fills the encoding table and a 128-entry lookup table before any call is
 * made. encode turns the string into UTF-8 bytes, and encodeBytes maps every 3 bytes to 4 table
 * symbols, padding with '='. encode then rotates every character except the first two and the last
 * two.
 */
package cn.com.caldadex.ticwr.util;

public class Base64Codec {
    /**
     * Maps an index to a symbol: 0-25 are 'A'-'Z', 26-51 are 'a'-'z', 52-61 are '0'-'9', 62 is '_'
     * and 63 is '/'.
     */
    private static final byte alphabet[];

    /**
     * Inverse of alphabet for 7-bit characters; every slot not filled below stays -1, so a lookup
     * can tell characters outside the table apart.
     */
    private static final byte reverseTable[ ];
    static {
        alphabet                   = new byte[64];

        int index = 0;
        for(int i = 0; i < 26; i++)    //生成编码表
            alphabet[index++] = (byte)('A' + i);
        for(int i = 0; i < 26; i++)
            alphabet[index++] = (byte)('a' + i);
        for(int i = 0; i < 10; i++)
            alphabet[index++] = (byte)('0' + i);

        alphabet[index++] = (byte)'_';
        alphabet[index]   = (byte)'/';

        reverseTable = new byte[128];                        //生成检索表

        for(int i = 0; i < reverseTable.length; i++)
            reverseTable[i] = -1;

        for(int i = 'A'; i <= 'Z'; i++)
            reverseTable[i] = (byte)(i - 'A');    //0-25

        for(int i = 'a'; i <= 'z'; i++)
            reverseTable[i] = (byte)(i - 'a' + 26);    //26-51

        for(int i = '0'; i <= '9'; i++)
            reverseTable[i] = (byte)(i - '0' + 52);    //52-61

        reverseTable['_'] = 62;
        reverseTable['/'] = 63;

    }
    private static byte[] encodeBytes(byte src[], int start) {
        int offset = start;
        if(src.length >= 2 && src[0] == 0xFF && src[1] == 0xFE)
            offset = 2;

        int destLength = 0;
        // A remainder of 1 or 2 means a trailing partial group, which still gets a full 4-symbol
        // block with padding.
        int remainder  = (src.length-offset) % 3;

        // Output length rounds up to whole 4-symbol blocks: 6 bytes give 8 symbols, 5 bytes give
        // (1+1)*4 = 8, and 4 bytes also give 8.
        if(remainder == 0)    //3的倍数
            destLength                          = (src.length-offset) * 4 / 3;
        else
            destLength                          = ((src.length-offset)/3 + 1) * 4;

        byte dest[]                             = new byte[destLength];

        // Stops before the trailing partial group, which the switch below writes into the last
        // four slots.
        for(int srcIndex = offset, destIndex = 0; srcIndex < src.length - remainder; srcIndex += 3, destIndex += 4) {
            // Masking with 0xff turns signed bytes into 0-255, so the right shifts bring in zeros
            // instead of sign bits.
            int byte0                           = src[srcIndex] & 0xff;
            int byte1                           = src[srcIndex + 1] & 0xff;
            int byte2                           = src[srcIndex + 2] & 0xff;
            dest[destIndex]                     = alphabet[(byte0 >>> 2) & 0x3f]; //只取byte0的前6位
            dest[destIndex+1]                 = alphabet[((byte0<<4)|(byte1>>>4))&0x3f];    //byte0的后2位+byte1的前4位
            dest[destIndex + 2]                 = alphabet[((byte1<<2)|(byte2>>>6))&0x3f];    //byte1的后4位+byte2的前2位
            dest[destIndex + 3]                 = alphabet[byte2 & 0x3f]; //只取byte2的后6位
        }

        // One leftover byte fills two symbols plus "=="; two leftover bytes fill three symbols
        // plus "=". The left shift and the 0x3f mask zero-fill the low bits of the last real
        // symbol.
        switch (remainder) {
            case 1:                //剩下一个字节
                int byte0                       = src[src.length - 1] & 0xff;
                dest[dest.length - 4]           = alphabet[(byte0 >>> 2) & 0x3f];
                dest[dest.length - 3]          = alphabet[(byte0 << 4) & 0x3f];
                dest[dest.length - 2]           = (byte)'=';
                dest[dest.length - 1]           = (byte)'=';
                break;
            case 2: {
                byte0                           = src[src.length - 2] & 0xff;//剩下两个字节
                int byte1                       = src[src.length - 1] & 0xff;
                dest[dest.length - 4]           = alphabet[(byte0 >>> 2) & 0x3f];
                dest[dest.length - 3]      = alphabet[((byte0 << 4) | (byte1 >>> 4)) & 0x3f];
                dest[dest.length - 2]           = alphabet[(byte1 << 2) & 0x3f];
                dest[dest.length - 1]            = (byte)'=';
            }
            break;
        }

        return dest;
    }

    /**
     * Null and empty input come back unchanged; any other result holds only table symbols and '=',
     * and is at least 4 characters long.
     */
    public static  String encode(String data) throws Exception{
        if(data==null||data.length()==0)
            return data;
        else{
            byte [] codes=data.getBytes("utf-8");
            byte [] rst=encodeBytes(codes,0);
            StringBuffer buffer=new StringBuffer(rst.length);
            // Every output byte is ASCII, so casting each one to char rebuilds the text without a
            // charset.
            for(int i=0;i<rst.length;i++)
                buffer.append((char)rst[i]);
            String rstStr=buffer.toString();
            // The first two and last two characters stay in place; only the middle part is
            // rotated.
            String head=rstStr.substring(0,2);
            String tail=rstStr.substring(rstStr.length()-2,rstStr.length());
            String mid=rstStr.substring(2,rstStr.length()-2);

            int midLen=mid.length();
            if(midLen>0){
                int step;
                // The rotation amount is midLen/(step%midLen), where step = midLen%7+1. For a
                // 12-character result, mid has 8 characters, step = 2 and the shift is 8/2 = 4, so
                // "abcdefgh" becomes "efghabcd".
                step=(midLen%7)+1;
                mid=mid.substring(midLen/(step%mid.length()),mid.length())+mid.substring(0,midLen/(step%mid.length()));
            }
            return head+mid+tail;
        }
    }

}
