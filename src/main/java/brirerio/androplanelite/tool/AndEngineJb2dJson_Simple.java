package brirerio.androplanelite.tool;

/**
 * Level keeps a field of this type but calls nothing on it.
 */
public class AndEngineJb2dJson_Simple
{
}
