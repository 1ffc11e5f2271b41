/*
 * The arguments of an accessibility command (an AndroidX Core role, named as the merged code names it)
 */
package accessibility;

public class CommandArguments
{
}
