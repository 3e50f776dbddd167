/*
 * Builds a 5-by-4 wall of 32-unit blocks from the given corner, stacking rows upward (y, y-32,
 * y-64) in rock and topping them with a row of wood at y-96. Every block registers itself in the
 * level's block list in an inactive state.
 */
package brirerio.androplanelite.structure;

public class House {
	public void construct(int x, int y){
		new RockBlock().create(x, y);
		new RockBlock().create(x+32, y);
		new RockBlock().create(x+64, y);
		new RockBlock().create(x+96, y);
		new RockBlock().create(x+128, y);

		new RockBlock().create(x, y-32);
		new RockBlock().create(x+32, y-32);
		new RockBlock().create(x+64, y-32);
		new RockBlock().create(x+96, y-32);
		new RockBlock().create(x+128, y-32);

		new RockBlock().create(x, y-64);
		new RockBlock().create(x+32, y-64);
		new RockBlock().create(x+64, y-64);
		new RockBlock().create(x+96, y-64);
		new RockBlock().create(x+128, y-64);

		new WoodBlock().create(x, y-96);
		new WoodBlock().create(x+32, y-96);
		new WoodBlock().create(x+64, y-96);
		new WoodBlock().create(x+96, y-96);
		new WoodBlock().create(x+128, y-96);
	}
}
