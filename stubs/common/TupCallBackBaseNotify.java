// Stand-in for the native TUP engine's notify base class (common package of the meeting engine).
package common;

public class TupCallBackBaseNotify {
}
