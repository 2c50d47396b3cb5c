/*
 * Empty marker event; its type alone is the whole message.
 */
package alritra.appmaisters.com.alritra.event;

public class Refreshtimer {
}
