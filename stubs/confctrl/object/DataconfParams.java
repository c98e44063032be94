// Stand-in for the native data-conference engine (confctrl): data holder.
package confctrl.object;

public class DataconfParams {
}
