/*
 * Contract each game object follows: create, set up particles, update, destroy.
 */
package brirerio.androplanelite.engine;

public interface Entity
{
	public void create();

	public void initParticles();

	public void update();

	public void destroy();
}
