// Stand-in for Firebase app check (not served as a jar): a token.
package token;

public interface TokenResult {
    String getToken();
}
