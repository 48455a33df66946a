/*
 * The two ways a notice can be shown: alert dialog or notification bar.
 */
package unnamed;

public enum NoticeStyle
{

    AlertDialog,

    NotificationBar
}
