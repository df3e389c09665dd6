// Stand-in for Amazon GameCircle's feature set: only the feature the project asks for.
package com.amazon.ags.api;

public enum AmazonGamesFeature
{
	Achievements
}
