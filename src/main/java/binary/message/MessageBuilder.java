/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package binary.message;

public interface MessageBuilder {
}
