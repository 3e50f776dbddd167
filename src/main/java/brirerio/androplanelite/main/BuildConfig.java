package brirerio.androplanelite.main;

public final class BuildConfig
{
	public final static boolean DEBUG = true;
}
