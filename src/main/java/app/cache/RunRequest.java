/*
 * Request naming a command type and a target, with checks for the DEVICE and SUITE kinds.
 */
package app.cache;

public record RunRequest(CommandType type, String name) {

    public boolean isDevice() {
        return type == CommandType.DEVICE;
    }

    public boolean isSuite() {
        return type == CommandType.SUITE;
    }
}
