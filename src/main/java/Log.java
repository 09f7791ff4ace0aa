/**
 * Prints messages, and errors with their exception message, to standard output.
 */
class Log {
    static void print(String s) {
        System.out.println(s);
    }

    static void printError(String errorDescription, Exception e) {
        System.out.println(errorDescription + e.getMessage());
    }

}
