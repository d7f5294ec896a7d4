/*
 * Holds OAuth consumer credentials and an access token for the HTTP client, backed by
 * SharedPreferences. Each constructor calls loadConfig, which reads the server address and the
 * stored consumer credentials and passes them to initConsumer. initConsumer builds the OAuthClient
 * with fixed timeouts and then restores a stored access token through setToken, which sets
 * tokenReady. isAuthorized reports only whether a consumer exists, not whether a token is ready.
 */
package app.sensing;

import android.content.SharedPreferences;

import app.http.AccessToken;
import app.http.HttpClient;
import app.oauth.OAuthClient;

public final class OAuthHelper extends AppLog {
   public AccessToken oauthToken;
   public OAuthClient oauthConsumer;
   public final SharedPreferences preferences;
   public final PreferenceStore preferenceStore;
   public static OAuthHelper instance;
   public boolean tokenReady;
   public String serverUrl;

   /**
    * Copy constructor: it shares the other helper's preferences and store, then reloads from
    * storage, so the consumer and token come from preferences rather than from the other
    * instance's fields.
    */
   public OAuthHelper(OAuthHelper other) {
      this.tokenReady = false;
      this.serverUrl = "https://www.server.example";
      this.preferences = other.preferences;
      this.preferenceStore = other.preferenceStore;
      this.loadConfig();
   }

   public OAuthHelper(SharedPreferences preferences) {
      this.tokenReady = false;
      this.serverUrl = "https://www.server.example";
      this.preferences = preferences;
      this.preferenceStore = new PreferenceStore(preferences);
      this.loadConfig();
   }

    // 设置 oauthToken 变量
    public final void setToken(String token, String tokenSecret) {
        // Replaces any earlier token in memory only; nothing is written to preferences.
        oauthToken = new AccessToken(token, tokenSecret);
        tokenReady = true;
    }

    // Creates the OAuth consumer and restores a stored access token
     public final synchronized void initConsumer(String consumerKey, String consumerSecret) {
         // Missing credentials are not an error: the method returns and oauthConsumer keeps its
         // previous value, null on a fresh helper.
         if (consumerKey == null || consumerSecret == null) {
             return;
         }

        // Timeouts are in ms: 10 s to connect and 180 s to read.
        HttpClient.Config options = new HttpClient.Config();
        options.connectTimeout = 10000;
        options.readTimeout = 180000;

         // A key or secret that isNotBlank rejects throws IllegalArgumentException, which is not
         // caught in loadConfig and so propagates out of the constructors.
         if (!isNotBlank(consumerKey)) {
            throw new IllegalArgumentException(isNotBlank("Invalid Api key") ? "Invalid Api key" : "Received an invalid parameter");
         }

         if (!isNotBlank(consumerSecret)) {
             throw new IllegalArgumentException(isNotBlank("Invalid Api secret") ? "Invalid Api secret" : "Received an invalid parameter");
         }

         HttpClient config = new HttpClient(options);

        // The helper passes itself to the client.
        this.oauthConsumer = new OAuthClient(this, consumerKey, consumerSecret, config);

        if (this.preferenceStore != null) {
            // 检索授权令牌和密码
            String token = this.preferenceStore.getString("OAuth-access-token", null);
            String tokenSecret = this.preferenceStore.getString("OAuth-access-secret", null);

            // A token is restored only when both token and secret are stored; otherwise tokenReady
            // keeps its current value.
            if (token != null && tokenSecret != null) {
                debugWithException("OAuthHelper", "OAuthHelper initialized from preferences", null);
                this.setToken(token, tokenSecret);
            } else {
                warn("OAuthHelper", "No token and secret found", null);
            }
        }
    }

     // Stores a preference, or removes it when the value is null
     public final synchronized void putPreference(String key, String value) {
         // Without preferences the call does nothing; commit writes synchronously, and a null
         // value removes the key instead of storing a value.
         if (this.preferences != null) {
             SharedPreferences.Editor editor = this.preferences.edit();
             if (value == null) {
                 editor.remove(key);
             } else {
                 editor.putString(key, value);
             }

             editor.commit();
         }
     }

     public final synchronized String getPreference(String key) {
         // Returns null both when there are no preferences and when the key is unset.
         return this.preferences != null ? this.preferences.getString(key, null) : null;
     }

   public final boolean isAuthorized() {
      return this.oauthConsumer != null;
   }

   public final String getToken() {
       if (this.oauthConsumer == null) return null;
       String token = this.oauthConsumer.consumerKey;
      return token;
   }

   public final String getTokenSecret() {
       if (this.oauthConsumer == null) return null;
       String tokenSecret = this.oauthConsumer.consumerSecret;
      return tokenSecret;
   }

    // Load configuration from the preferences
    public final void loadConfig() {
        // Without a store, serverUrl keeps the constructor's default and no consumer is created.
        if (this.preferenceStore == null) {
            return;
        }

        // Without a stored address: the setting (system property) measurement.serverUrl, whose
        // default is the address in the code.
        this.serverUrl = this.preferenceStore.getString("SERVER_URL", System.getProperty("measurement.serverUrl", "https://www.server.example"));

        String domain = this.preferenceStore.getString("OAuth-domain", null);
        String language = this.preferenceStore.getString("OAuth-language", null);
        if (domain != null || language != null) {
            PreferenceStore.PreferenceEditor editor = this.preferenceStore.edit();
            if (domain != null) {
                editor.putString("OAuth-domain", domain);
            }
            if (language != null) {
                editor.putString("OAuth-language", language);
            }
            editor.editor.commit();

            // URL parameters are built but not used
            String groupParam = domain != null ? "&groupname=" + domain : "";
            String languageParam = language != null ? "&language=" + language : "";
        }

        String consumerToken = this.preferenceStore.getString("OAuth-cons-token", null);
        String consumerSecret = this.preferenceStore.getString("OAuth-cons-secret", null);
        this.preferenceStore.getString("OAuth-callback", null);

        // If either stored credential is missing, initConsumer returns without creating a
        // consumer.
        initConsumer(consumerToken, consumerSecret);
    }

    /**
     * Behaves as initConsumer does: a null key or secret is ignored, and a blank one throws.
     */
    public final void applyConsumer(String consumerKey, String consumerSecret) {
        initConsumer(consumerKey, consumerSecret);
    }

    /**
     * Keeps the token in memory only, because setToken writes nothing to preferences.
     */
    public final synchronized void applyCredentials(String token, String tokenSecret) {
        setToken(token, tokenSecret);
    }
}
