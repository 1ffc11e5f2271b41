/*
 * A shrunk internal of Coil's disk cache, as the merged code calls it (nothing is stored here)
 */
package coil.disk;

public class c_2
{
}
