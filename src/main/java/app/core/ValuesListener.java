/*
 * Declares one callback that receives two int values when they change.
 */
package app.core;

public interface ValuesListener
{
	void onValuesChanged(int r, int g);
}
