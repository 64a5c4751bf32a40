package dorroLor.beatbox.media.flash;

/** The Google account the user signed in with; null while nobody is signed in. */
public class GoogleAccountHelper {
    public static GoogleAccount googleAccount;

    public static class GoogleAccount {
        private final String accountName;

        public GoogleAccount(String accountName) {
            this.accountName = accountName;
        }

        public String getAccountName() {
            return accountName;
        }
    }
}
