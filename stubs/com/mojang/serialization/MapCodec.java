// Stand-in for the game's serialization library (not its real code): a block kind's codec is only built and handed
// back here, keeping the function that makes the block; nothing in the stand-in world decodes blocks with it.
package com.mojang.serialization;

import java.util.function.Function;

public record MapCodec<A>(Function<?, ? extends A> build) { }
